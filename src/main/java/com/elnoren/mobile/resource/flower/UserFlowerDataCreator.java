package com.elnoren.mobile.resource.flower;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for UserFlowerData; field order is defined by UserFlowerData(Parcel).
 */
final class UserFlowerDataCreator implements Parcelable.Creator<UserFlowerData> {

    @Override
    public UserFlowerData createFromParcel(Parcel in) {
        return new UserFlowerData(in);
    }

    @Override
    public UserFlowerData[] newArray(int size) {
        return new UserFlowerData[size];
    }
}
