package com.elnoren.mobile.editor.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator for ResoureKuInfo that hands each Parcel to the protected constructor and
 * allocates typed arrays of null slots.
 */
final class ResoureKuInfoCreator implements Parcelable.Creator<ResoureKuInfo> {
    public ResoureKuInfo createFromParcel(Parcel source) {
        return create(source);
    }

    public ResoureKuInfo[] newArray(int size) {
        return createArray(size);
    }
    public ResoureKuInfo[] createArray(int size) {
        return new ResoureKuInfo[size];
    }
    public ResoureKuInfo create(Parcel source) {
        return new ResoureKuInfo( source);
    }
}
