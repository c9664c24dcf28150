package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a TopicReply from a parcel through its parcel constructor.
 */
final class TopicReplyCreator implements Parcelable.Creator<TopicReply> {
    @Override
    public TopicReply createFromParcel(Parcel source) {
        return new TopicReply(source);
    }

    @Override
    public TopicReply[] newArray(int size) {
        return new TopicReply[size];
    }
}
