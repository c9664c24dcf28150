/*
 * Rebuilds an AttImage from a Parcel through the AttImage constructor that takes a Parcel, and
 * allocates AttImage arrays of the requested size; AttImage.CREATOR holds an instance.
 */
package com.elnoren.reminder.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class AttImageCreator implements Parcelable.Creator<AttImage> {
    @Override
    public AttImage createFromParcel(Parcel source) {
        return new AttImage(source);
    }

    @Override
    public AttImage[] newArray(int size) {
        return new AttImage[size];
    }
}
