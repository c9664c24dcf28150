package com.elnoren.mobile.resource.flower;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for UserFlower; field order is defined by UserFlower(Parcel).
 */
final class UserFlowerCreator implements Parcelable.Creator<UserFlower> {

    @Override
    public UserFlower createFromParcel(Parcel in) {
        return new UserFlower(in);
    }

    @Override
    public UserFlower[] newArray(int size) {
        return new UserFlower[size];
    }
}
