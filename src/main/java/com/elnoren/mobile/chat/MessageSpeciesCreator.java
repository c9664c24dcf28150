package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds MessageSpecies from a Parcel through its Parcel constructor.
 */
final class MessageSpeciesCreator implements Parcelable.Creator {
    public MessageSpecies createFromParcel(Parcel in) {
        return new MessageSpecies(in);
    }

    public MessageSpecies[] newArray(int size) {
        return new MessageSpecies[size];
    }
}
