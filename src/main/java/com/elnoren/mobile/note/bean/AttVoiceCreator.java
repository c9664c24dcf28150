/*
 * Rebuilds AttVoice objects by passing a Parcel to AttVoice's Parcel constructor, and allocates
 * AttVoice arrays of a requested size.
 */
package com.elnoren.mobile.note.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class AttVoiceCreator implements Parcelable.Creator<AttVoice> {
    public AttVoice createFromParcel(Parcel source) {
        return new AttVoice(source);
    }

    public AttVoice[] newArray(int size) {
        return new AttVoice[size];
    }
}
