/*
 * Parcelable.Creator that rebuilds UnitAccountData from a Parcel and allocates UnitAccountData
 * arrays. The raw createFromParcel and newArray overrides delegate to the typed helpers.
 */
package com.elnoren.mobile.login.personalInfo;

import android.os.Parcel;
import android.os.Parcelable;

final class UnitAccountDataCreator implements Parcelable.Creator {

    public UnitAccountData parseUnitAccountData(Parcel parcel) {
        return new UnitAccountData(parcel);
    }

    /**
     * Every slot of the new array starts out null.
     */
    public UnitAccountData[] newUnitAccountArray(int size) {
        return new UnitAccountData[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parseUnitAccountData(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newUnitAccountArray(size);
    }

}
