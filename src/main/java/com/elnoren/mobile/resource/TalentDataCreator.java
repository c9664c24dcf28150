/*
 * Parcelable creator that rebuilds TalentData objects from a parcel and allocates typed arrays;
 * the interface's untyped methods delegate to these typed helpers.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class TalentDataCreator implements Parcelable.Creator {
    TalentDataCreator() {
    }

    public TalentData readFromParcel(Parcel parcel) {
        return new TalentData(parcel);
    }

    public TalentData[] createArray(int size) {
        return new TalentData[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.createArray(size);
    }
}
