/*
 * Rebuilds School objects from a Parcel through School's Parcel constructor and allocates School
 * arrays for bulk reads. An instance sits in School.CREATOR.
 */
package com.elnoren.reserveseat.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SchoolCreator implements Parcelable.Creator {
    public School createFromParcel(android.os.Parcel parcel) {
        return readSchool(parcel);
    }

    public School readSchool(Parcel parcel) {
        return new School(parcel);
    }

    public School[] newArray(int i) {
        return newSchoolArray(i);
    }

    /**
     * The new array has i null slots, and a negative i throws NegativeArraySizeException.
     */
    public School[] newSchoolArray(int i) {
        return new School[i];
    }


    SchoolCreator() {
    }
}
