package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Topic4AtMe from a parcel through its parcel constructor.
 */
final class Topic4AtMeCreator implements Parcelable.Creator<Topic4AtMe> {
    @Override
    public Topic4AtMe createFromParcel(Parcel source) {
        return new Topic4AtMe(source);
    }

    @Override
    public Topic4AtMe[] newArray(int size) {
        return new Topic4AtMe[size];
    }
}
