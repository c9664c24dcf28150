/*
 * Rebuilds ReserveInfo objects from a Parcel by calling ReserveInfo's Parcel constructor, which
 * must be reachable from this package. It also allocates ReserveInfo arrays of a requested size
 * for bulk reads.
 */
package com.elnoren.reserveseat.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ReserveInfoCreator implements Parcelable.Creator {
    public ReserveInfo createFromParcel(android.os.Parcel parcel) {
        return readReserveInfo(parcel);
    }

    /**
     * Reads nothing itself and adds no checks, so the Parcel must already be positioned at a
     * ReserveInfo's fields.
     */
    public ReserveInfo readReserveInfo(Parcel parcel) {
        return new ReserveInfo(parcel);
    }

    public ReserveInfo[] newArray(int i) {
        return newReserveInfoArray(i);
    }

    /**
     * The new array has i null slots, and a negative i throws NegativeArraySizeException.
     */
    public ReserveInfo[] newReserveInfoArray(int i) {
        return new ReserveInfo[i];
    }


    ReserveInfoCreator() {
    }
}
