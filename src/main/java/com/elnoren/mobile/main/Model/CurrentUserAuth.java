/*
 * Parcelable holder of a single int role, the only value written to and read back from the parcel.
 * A default-constructed instance has role 0, and the class has no setter.
 */
package com.elnoren.mobile.main.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in user's rights across groups: role 1 is an administrator.
 */
public class CurrentUserAuth implements Parcelable {
    public static final Creator<CurrentUserAuth> CREATOR = new CurrentUserAuthCreator();
    private int role;

    public CurrentUserAuth() {
    }

    protected CurrentUserAuth(Parcel in) {
        role = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(role);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getRole() {
        return role;
    }
}
