/*
 * Implements Parcelable.Creator for AttTopic: it rebuilds objects via AttTopic's Parcel
 * constructor and allocates AttTopic arrays, and the interface methods forward to the typed
 * helpers.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

final class AttTopicCreator
        implements Parcelable.Creator {
    AttTopicCreator() {
    }

    public AttTopic createAttTopic(Parcel parcel) {
        return new AttTopic(parcel);
    }

    public AttTopic[] createAttTopicArray(int i) {
        return new AttTopic[i];
    }

    public Object createFromParcel(Parcel parcel) {
        return createAttTopic(parcel);
    }

    public Object[] newArray(int i) {
        return createAttTopicArray(i);
    }
}
