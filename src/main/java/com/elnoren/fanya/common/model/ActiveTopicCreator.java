/*
 * Supplies the Parcelable.Creator for ActiveTopic. createFromParcel and newArray forward to
 * createTopic, which rebuilds through the ActiveTopic(Parcel) constructor, and to newTopicArray.
 */
package com.elnoren.fanya.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ActiveTopicCreator implements Parcelable.Creator<ActiveTopic>{

    @Override
    public ActiveTopic createFromParcel(Parcel source) {
        return createTopic(source);
    }

    public ActiveTopic createTopic(Parcel in) {
        ActiveTopic topic = new ActiveTopic(in);
        return topic;
    }

    public ActiveTopic[] newTopicArray(int size) {
        // Array elements start as null, and a negative size throws NegativeArraySizeException.
        return new ActiveTopic[size];
    }

    @Override
    public ActiveTopic[] newArray(int size) {
        return newTopicArray(size);
    }
}
