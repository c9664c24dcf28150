package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Topic from a parcel through its parcel constructor.
 */
final class TopicCreator implements Parcelable.Creator<Topic> {
    @Override
    public Topic createFromParcel(Parcel source) {
        return new Topic(source);
    }

    @Override
    public Topic[] newArray(int size) {
        return new Topic[size];
    }
}
