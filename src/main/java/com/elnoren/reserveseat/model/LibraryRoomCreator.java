/*
 * Turns a Parcel back into a LibraryRoom by calling its Parcel constructor, and gives Android
 * LibraryRoom arrays for bulk reads. LibraryRoom.CREATOR holds an instance, and because the class
 * is package-private, code outside the package reaches it only through that field.
 */
package com.elnoren.reserveseat.model;

import android.os.Parcel;
import android.os.Parcelable;

final class LibraryRoomCreator implements Parcelable.Creator {
    public LibraryRoom createFromParcel(android.os.Parcel parcel) {
        return readLibraryRoom(parcel);
    }

    public LibraryRoom readLibraryRoom(Parcel parcel) {
        return new LibraryRoom(parcel);
    }

    public LibraryRoom[] newArray(int i) {
        return newLibraryRoomArray(i);
    }

    public LibraryRoom[] newLibraryRoomArray(int i) {
        return new LibraryRoom[i];
    }


    LibraryRoomCreator() {
    }
}
