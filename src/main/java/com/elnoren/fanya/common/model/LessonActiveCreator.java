/*
 * Supplies LessonActive instances for Android's Parcelable machinery by passing each Parcel to the
 * LessonActive(Parcel) constructor, and allocates LessonActive arrays of the requested length.
 */
package com.elnoren.fanya.common.model;

import android.os.Parcel;

final class LessonActiveCreator
        implements android.os.Parcelable.Creator {

    public Object createFromParcel(Parcel parcel) {
        return parseLessonActive(parcel);
    }

    public Object[] newArray(int i) {
        return newLessonActiveArray(i);
    }

    public LessonActive parseLessonActive(Parcel parcel) {
        return new LessonActive(parcel);
    }

    public LessonActive[] newLessonActiveArray(int i) {
        return new LessonActive[i];
    }

}
