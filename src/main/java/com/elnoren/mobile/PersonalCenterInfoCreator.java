package com.elnoren.mobile;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds PersonalCenterInfo from a Parcel and sizes arrays for the Parcelable framework.
 */
final class PersonalCenterInfoCreator implements Parcelable.Creator<PersonalCenterInfo> {
    @Override
    public PersonalCenterInfo createFromParcel(Parcel parcel) {
        return new PersonalCenterInfo(parcel);
    }

    @Override
    public PersonalCenterInfo[] newArray(int size) {
        return new PersonalCenterInfo[size];
    }
}
