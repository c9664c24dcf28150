/*
 * Serves as a Parcelable.Creator for AttTopic: the untyped createFromParcel and newArray overrides
 * forward to typed helpers that call the AttTopic(Parcel) constructor or allocate an AttTopic
 * array.
 */
package com.elnoren.reminder.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class AttTopicCreator implements Parcelable.Creator {

    public AttTopic createAttTopic(Parcel parcel) {
        return new AttTopic(parcel);
    }

    public AttTopic[] createAttTopicArray(int i) {
        return new AttTopic[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.createAttTopic(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return this.createAttTopicArray(i);
    }
}
