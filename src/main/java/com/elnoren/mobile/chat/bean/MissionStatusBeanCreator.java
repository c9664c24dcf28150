/*
 * Rebuilds MissionStatusBean objects from a Parcel through the protected Parcel constructor, which
 * also restores the nested item list, and allocates MissionStatusBean arrays.
 */
package com.elnoren.mobile.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class MissionStatusBeanCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return create(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public MissionStatusBean create(Parcel parcel) {
        return new MissionStatusBean(parcel);
    }

    public MissionStatusBean[] createArray(int size) {
        return new MissionStatusBean[size];
    }
}
