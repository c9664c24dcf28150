/*
 * Parcelable.Creator for MoocFlowerConfig: createFromParcel passes the Parcel to the protected
 * constructor, and newArray returns an array of nulls of the requested size.
 */
package com.elnoren.mobile.fanya.flower.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MoocFlowerConfigCreator implements Parcelable.Creator<MoocFlowerConfig> {
    @Override
    public MoocFlowerConfig createFromParcel(Parcel in) {
        return new MoocFlowerConfig(in);
    }

    @Override
    public MoocFlowerConfig[] newArray(int size) {
        return new MoocFlowerConfig[size];
    }
}
