/*
 * Rebuilds CourseAuthority objects for its CREATOR field: createFromParcel calls the protected
 * Parcel constructor, and newArray allocates a CourseAuthority array of the given length with null
 * slots.
 */
package com.elnoren.mobile.fanya;

import android.os.Parcel;
import android.os.Parcelable;

final class CourseAuthorityCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return create(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }

    public CourseAuthority create(Parcel source) {
        return new CourseAuthority(source);
    }

    public CourseAuthority[] createArray(int size) {
        return new CourseAuthority[size];
    }
}
