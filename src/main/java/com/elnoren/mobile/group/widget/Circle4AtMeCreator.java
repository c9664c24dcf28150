/*
 * Parcelable creator for Circle4AtMe: createFromParcel builds an instance through its Parcel
 * constructor, and newArray returns a Circle4AtMe array of the given size with every slot null.
 */
package com.elnoren.mobile.group.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class Circle4AtMeCreator implements Parcelable.Creator {

    public Circle4AtMe createCircle4AtMe(Parcel parcel) {
        return new Circle4AtMe(parcel);
    }

    public Circle4AtMe[] createCircle4AtMeArray(int size) {
        return new Circle4AtMe[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createCircle4AtMe(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createCircle4AtMeArray(size);
    }
}
