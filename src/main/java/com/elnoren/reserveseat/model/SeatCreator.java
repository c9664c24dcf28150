/*
 * Rebuilds Seat objects from a Parcel through Seat's Parcel constructor and allocates Seat arrays.
 * An instance sits in Seat.CREATOR, which LibraryRoom uses to read its seat list.
 */
package com.elnoren.reserveseat.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SeatCreator implements Parcelable.Creator {
    public Seat createFromParcel(android.os.Parcel parcel) {
        return readSeat(parcel);
    }

    public Seat readSeat(Parcel parcel) {
        return new Seat(parcel);
    }

    public Seat[] newArray(int i) {
        return newSeatArray(i);
    }

    /**
     * The returned array has i null slots, and a negative i throws NegativeArraySizeException.
     */
    public Seat[] newSeatArray(int i) {
        return new Seat[i];
    }


    SeatCreator() {
    }
}
