/*
 * Implements Parcelable.Creator for AttGroup: it rebuilds an instance through AttGroup's Parcel
 * constructor and allocates typed arrays, and the untyped interface methods delegate to the typed
 * ones.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

final class AttGroupCreator
        implements Parcelable.Creator {
    AttGroupCreator() {
    }

    public AttGroup createAttGroup(Parcel parcel) {
        return new AttGroup(parcel);
    }

    public AttGroup[] createAttGroupArray(int i) {
        return new AttGroup[i];
    }

    public Object createFromParcel(Parcel parcel) {
        return createAttGroup(parcel);
    }

    public Object[] newArray(int i) {
        return createAttGroupArray(i);
    }
}
