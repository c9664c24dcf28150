/*
 * Implements Parcelable.Creator for Circle: createFromParcel rebuilds a Circle from its Parcel
 * constructor, and newArray creates Circle arrays of the requested length.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

final class CircleCreator
        implements Parcelable.Creator {
    CircleCreator() {
    }

    public Circle createCircle(Parcel parcel) {
        return new Circle(parcel);
    }

    public Circle[] createCircleArray(int i) {
        return new Circle[i];
    }

    public Object createFromParcel(Parcel parcel) {
        return createCircle(parcel);
    }

    public Object[] newArray(int i) {
        return createCircleArray(i);
    }
}
