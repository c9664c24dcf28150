/*
 * Rebuilds Config from a Parcel through its Parcel constructor, and makes typed arrays for
 * Parcelable unmarshalling.
 */
package com.elnoren.mobile.vr.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ConfigCreator implements Parcelable.Creator<Config> {

    @Override
    public Config createFromParcel(Parcel source) {
        return new Config(source);
    }

    @Override
    public Config[] newArray(int size) {
        return new Config[size];
    }
}
