package com.elnoren.mobile.login;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user whose information an invitation code asks to see: uid or puid (0 when absent).
 */
public class ValidateCodeParams implements Parcelable {
    public static final Creator<ValidateCodeParams> CREATOR = new ValidateCodeParamsCreator();
    private int uid;
    private int puid;

    protected ValidateCodeParams(Parcel in) {
        uid = in.readInt();
        puid = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeInt(puid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getUid() {
        return uid;
    }

    public int getPuid() {
        return puid;
    }
}
