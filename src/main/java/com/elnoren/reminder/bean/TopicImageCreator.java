/*
 * Unmarshals TopicImage values by passing the parcel to the TopicImage(Parcel) constructor, and
 * allocates TopicImage arrays; both Parcelable.Creator overrides delegate to these two typed
 * methods.
 */
package com.elnoren.reminder.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class TopicImageCreator implements Parcelable.Creator {

    public TopicImage createTopicImage(Parcel parcel) {
        return new TopicImage(parcel);
    }

    public TopicImage[] createTopicImageArray(int i) {
        return new TopicImage[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.createTopicImage(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return this.createTopicImageArray(i);
    }
}
