/*
 * Parcelable.Creator for MoocParam: createFromParcel delegates to the protected Parcel
 * constructor, and newArray sizes a typed array.
 */
package com.elnoren.mobile.fanya.flower.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MoocParamCreator implements Parcelable.Creator<MoocParam> {
    @Override
    public MoocParam createFromParcel(Parcel in) {
        return new MoocParam(in);
    }

    @Override
    public MoocParam[] newArray(int size) {
        return new MoocParam[size];
    }
}
