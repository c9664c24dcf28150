/*
 * Unpacks CurrentUserAuth objects from a Parcel. createFromParcel and newArray forward to
 * createUserAuth and newUserAuthArray, which call the CurrentUserAuth constructor taking a Parcel
 * or allocate an empty array.
 */
package com.elnoren.mobile.main.Model;

import android.os.Parcel;
import android.os.Parcelable;

final class CurrentUserAuthCreator implements Parcelable.Creator<CurrentUserAuth> {
    public CurrentUserAuth createFromParcel(Parcel in) {
        return createUserAuth(in);
    }

    public CurrentUserAuth[] newArray(int size) {
        return newUserAuthArray(size);
    }

    public CurrentUserAuth createUserAuth (Parcel in) {
        return new CurrentUserAuth(in);
    }

    public CurrentUserAuth[] newUserAuthArray(int size) {
        return new CurrentUserAuth[size];
    }
}
