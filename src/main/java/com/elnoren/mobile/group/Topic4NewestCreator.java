package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Topic4Newest from a parcel through its parcel constructor.
 */
final class Topic4NewestCreator implements Parcelable.Creator<Topic4Newest> {
    @Override
    public Topic4Newest createFromParcel(Parcel source) {
        return new Topic4Newest(source);
    }

    @Override
    public Topic4Newest[] newArray(int size) {
        return new Topic4Newest[size];
    }
}
