/*
 * Parcelable creator for CourseItem: rebuilds an item through its Parcel constructor and allocates
 * typed arrays of the requested size.
 */
package com.elnoren.mobile.fanya.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class CourseItemCreator implements Parcelable.Creator<CourseItem> {

    @Override
    public CourseItem createFromParcel(Parcel source) {
        return new CourseItem(source);
    }

    @Override
    public CourseItem[] newArray(int size) {
        return new CourseItem[size];
    }
}
