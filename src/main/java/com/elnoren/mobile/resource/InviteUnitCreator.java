/*
 * Parcelable creator for InviteUnit. createFromParcel delegates to InviteUnit's Parcel
 * constructor, and newArray allocates a typed array of the requested length.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class InviteUnitCreator implements Parcelable.Creator {
    public InviteUnit createFromParcel(Parcel paramParcel) {
        return parseInviteUnit(paramParcel);
    }

    public InviteUnit parseInviteUnit(Parcel paramParcel) {
        return new InviteUnit(paramParcel);
    }

    public InviteUnit[] newArray(int paramInt) {
        return newInviteUnitArray(paramInt);
    }

    public InviteUnit[] newInviteUnitArray(int paramInt) {
        return new InviteUnit[paramInt];
    }
}
