/*
 * Parcelable.Creator for UserAuth. createFromParcel rebuilds an instance through UserAuth's Parcel
 * constructor, and newArray returns an array of the requested size with every slot null.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

final class UserAuthCreator implements Parcelable.Creator{
    @Override
    public Object createFromParcel(Parcel source) {
        return createUserAuth(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createUserAuthArray(size);
    }

    public UserAuth createUserAuth(Parcel parcel) {
        return new UserAuth(parcel);
    }

    public UserAuth[] createUserAuthArray(int size) {
        return new UserAuth[size];
    }
}
