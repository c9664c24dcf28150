/*
 * Rebuilds AttStudyRoom objects from a Parcel for Android's Parcelable machinery. The raw Creator
 * methods delegate to typed helpers: one calls the AttStudyRoom(Parcel) constructor, and the other
 * allocates a null-filled AttStudyRoom array of the requested length.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class AttStudyRoomCreator implements Parcelable.Creator {
    AttStudyRoomCreator() {
    }

    public AttStudyRoom createAttStudyRoom(Parcel source) {
        return new AttStudyRoom(source);
    }

    public AttStudyRoom[] newAttStudyRoomArray(int size) {
        return new AttStudyRoom[size];
    }

    @Override
    @SuppressWarnings({"SuspiciousToArrayCall", "unchecked"})
    public Object createFromParcel(Parcel source) {
        return createAttStudyRoom(source);
    }

    @Override
    @SuppressWarnings({"SuspiciousToArrayCall", "unchecked"})
    public Object[] newArray(int size) {
        return newAttStudyRoomArray(size);
    }
}
