/*
 * Parcelable creator for ResControl: createFromParcel rebuilds an object through the class's
 * Parcel constructor, and newArray returns an array of the requested size with null slots.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class ResControlCreator implements Parcelable.Creator {
    ResControlCreator() {
    }

    public ResControl readResControl(Parcel parcel)
    {
        return new ResControl(parcel);
    }

    public ResControl[] makeResControlArray(int i)
    {
        return new ResControl[i];
    }

    @Override
    public ResControl createFromParcel(Parcel parcel) {
        return this.readResControl(parcel);
    }

    @Override
    public ResControl[] newArray(int i) {
        return this.makeResControlArray(i);
    }
}
