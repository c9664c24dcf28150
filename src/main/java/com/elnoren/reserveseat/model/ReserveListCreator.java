/*
 * Rebuilds ReserveList objects from a Parcel through ReserveList's Parcel constructor and
 * allocates ReserveList arrays. An instance sits in ReserveList.CREATOR, which Android uses when
 * unparceling.
 */
package com.elnoren.reserveseat.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ReserveListCreator implements Parcelable.Creator {
    public ReserveList createFromParcel(android.os.Parcel parcel) {
        return readReserveList(parcel);
    }

    public ReserveList readReserveList(Parcel parcel) {
        return new ReserveList(parcel);
    }

    public ReserveList[] newArray(int i) {
        return newReserveListArray(i);
    }

    /**
     * The returned array has i null slots, and a negative i throws NegativeArraySizeException.
     */
    public ReserveList[] newReserveListArray(int i) {
        return new ReserveList[i];
    }


    ReserveListCreator() {
    }
}
