/*
 * Turns a Parcel into an AttRemind through its protected Parcel constructor and allocates
 * AttRemind arrays for AttRemind.CREATOR.
 */
package com.elnoren.mobile.note.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class AttRemindCreator implements Parcelable.Creator<AttRemind> {
    public AttRemind createFromParcel(Parcel source) {
        return new AttRemind(source);
    }

    public AttRemind[] newArray(int size) {
        return new AttRemind[size];
    }
}
