/*
 * Parcelable creator for GroupCounts that forwards parcel reads to the GroupCounts Parcel
 * constructor and array requests to createArray.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群组计数
 */
final class GroupCountsCreator implements Parcelable.Creator<GroupCounts> {
    @Override
    public GroupCounts createFromParcel(Parcel parcel) {
        return this.parseParcel(parcel);
    }

    public GroupCounts parseParcel(Parcel parcel) {
        return new GroupCounts(parcel);
    }

    @Override
    public GroupCounts[] newArray(int size) {
        return this.createArray(size);
    }

    /**
     * Returns an array of nulls for the framework to fill.
     */
    public GroupCounts[] createArray(int size) {
        return new GroupCounts[size];
    }
}
