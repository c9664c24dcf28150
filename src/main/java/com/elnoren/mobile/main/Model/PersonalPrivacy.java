package com.elnoren.mobile.main.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One privacy switch of a user: its code (e.g. 32 for "my activities"), its name and its status
 * (1 open, else closed).
 */
public class PersonalPrivacy implements Parcelable {
    public static final Creator<PersonalPrivacy> CREATOR = new PersonalPrivacyCreator();
    private long code;
    private String typeName;
    private int status;

    public PersonalPrivacy() {
    }

    protected PersonalPrivacy(Parcel in) {
        code = in.readLong();
        typeName = in.readString();
        status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(code);
        dest.writeString(typeName);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getCode() {
        return code;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getStatus() {
        return status;
    }
}
