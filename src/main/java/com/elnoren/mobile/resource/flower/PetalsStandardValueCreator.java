/*
 * Unparcels PetalsStandardValue through its Parcel-taking constructor and makes
 * PetalsStandardValue arrays of the requested size; the Object-typed interface methods just
 * forward to these typed helpers.
 */
package com.elnoren.mobile.resource.flower;

import android.os.Parcel;
import android.os.Parcelable;

final class PetalsStandardValueCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return createPetalsStandardValue(in);
    }

    public PetalsStandardValue createPetalsStandardValue(Parcel in) {
        return new PetalsStandardValue(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newPetalsStandardValueArray(size);
    }

    public PetalsStandardValue[] newPetalsStandardValueArray(int size) {
        return new PetalsStandardValue[size];
    }
}
