/*
 * Rebuilds a ClassTheme from a Parcel through its Parcel constructor and allocates ClassTheme
 * arrays of the requested size.
 */
package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

final class ClassThemeCreator implements Parcelable.Creator {
    public ClassTheme createFromParcel(Parcel in) {
        return new ClassTheme(in);
    }

    public ClassTheme[] newArray(int size) {
        return new ClassTheme[size];
    }
}
