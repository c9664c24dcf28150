/*
 * Rebuilds Library objects from a Parcel through Library's Parcel constructor and allocates
 * Library arrays for bulk reads. An instance sits in Library.CREATOR, which Android uses when
 * unparceling.
 */
package com.elnoren.reserveseat.model;

import android.os.Parcel;
import android.os.Parcelable;

final class LibraryCreator implements Parcelable.Creator {
    public Library createFromParcel(android.os.Parcel parcel) {
        return readLibrary(parcel);
    }

    public Library readLibrary(Parcel parcel) {
        return new Library(parcel);
    }

    public Library[] newArray(int i) {
        return newLibraryArray(i);
    }

    /**
     * The new array has i null slots, and a negative i throws NegativeArraySizeException.
     */
    public Library[] newLibraryArray(int i) {
        return new Library[i];
    }


    LibraryCreator() {
    }
}
