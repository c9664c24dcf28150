/*
 * Parcelable.Creator for ChildrenBean: createFromParcel builds one through ChildrenBean's Parcel
 * constructor, and newArray allocates a ChildrenBean array of the requested length, both via the
 * typed helper methods.
 */
package com.elnoren.mobile.downloadspecial.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ChildrenBeanCreator
        implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return readChildrenBean(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newChildrenBeanArray(i);
    }

    public ChildrenBean readChildrenBean(Parcel parcel) {
        return new ChildrenBean(parcel);
    }

    public ChildrenBean[] newChildrenBeanArray(int i) {
        return new ChildrenBean[i];
    }
}
