package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a TopicBody from a parcel through its parcel constructor.
 */
final class TopicBodyCreator implements Parcelable.Creator<TopicBody> {
    @Override
    public TopicBody createFromParcel(Parcel source) {
        return new TopicBody(source);
    }

    @Override
    public TopicBody[] newArray(int size) {
        return new TopicBody[size];
    }
}
