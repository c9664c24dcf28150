package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a TopicAuth from a parcel through its parcel constructor.
 */
final class TopicAuthCreator implements Parcelable.Creator<TopicAuth> {
    @Override
    public TopicAuth createFromParcel(Parcel source) {
        return new TopicAuth(source);
    }

    @Override
    public TopicAuth[] newArray(int size) {
        return new TopicAuth[size];
    }
}
