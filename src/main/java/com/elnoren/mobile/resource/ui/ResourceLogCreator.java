/*
 * Parcelable.Creator for ResourceLog: the untyped createFromParcel and newArray overrides delegate
 * to typed helpers that build a ResourceLog from the Parcel or allocate an empty array of the
 * requested size.
 */
package com.elnoren.mobile.resource.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class ResourceLogCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createResourceLog(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createResourceLogArray(size);
    }

    public ResourceLog createResourceLog(Parcel in) {
        return new ResourceLog(in);
    }

    public ResourceLog[] createResourceLogArray(int size) {
        return new ResourceLog[size];
    }
}
