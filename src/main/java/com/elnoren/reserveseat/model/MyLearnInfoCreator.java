/*
 * Rebuilds MyLearnInfo objects from a Parcel through MyLearnInfo's Parcel constructor and
 * allocates MyLearnInfo arrays. An instance sits in MyLearnInfo.CREATOR, which Android uses when
 * unparceling.
 */
package com.elnoren.reserveseat.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MyLearnInfoCreator implements Parcelable.Creator {
    public MyLearnInfo createFromParcel(android.os.Parcel parcel) {
        return readMyLearnInfo(parcel);
    }

    public MyLearnInfo readMyLearnInfo(Parcel parcel) {
        return new MyLearnInfo(parcel);
    }

    public MyLearnInfo[] newArray(int i) {
        return newMyLearnInfoArray(i);
    }

    /**
     * The returned array has i null slots, and a negative i throws NegativeArraySizeException.
     */
    public MyLearnInfo[] newMyLearnInfoArray(int i) {
        return new MyLearnInfo[i];
    }


    MyLearnInfoCreator() {
    }
}
