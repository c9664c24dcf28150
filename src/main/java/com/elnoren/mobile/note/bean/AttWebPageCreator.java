/*
 * Rebuilds AttWebPage objects by passing a Parcel to AttWebPage's Parcel constructor, and
 * allocates AttWebPage arrays of a requested size.
 */
package com.elnoren.mobile.note.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class AttWebPageCreator implements Parcelable.Creator<AttWebPage> {
    public AttWebPage createFromParcel(Parcel source) {
        return new AttWebPage(source);
    }

    public AttWebPage[] newArray(int size) {
        return new AttWebPage[size];
    }
}
