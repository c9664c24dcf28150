package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for ResTopic. createFromParcel rebuilds one through ResTopic's Parcel
 * constructor, and newArray returns a ResTopic array of the requested size.
 */
final class TopicCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return readTopic(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newTopicArray(size);
    }

    public ResTopic readTopic(Parcel in) {
        return new ResTopic(in);
    }

    public ResTopic[] newTopicArray(int size) {
        return new ResTopic[size];
    }
}
