/*
 * Creates Group1 instances from a Parcel and typed Group1 arrays, each Parcelable.Creator method
 * delegating to a public helper.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群组对象
 */
final class Group1Creator implements Parcelable.Creator<Group1> {
    @Override
    public Group1 createFromParcel(Parcel source) {
        return this.parseParcel(source);
    }

    public Group1 parseParcel(Parcel parcel) {
        return new Group1(parcel);
    }

    @Override
    public Group1[] newArray(int size) {
        return this.createArray(size);
    }

    /**
     * Every slot of the new array starts null.
     */
    public Group1[] createArray(int size) {
        return new Group1[size];
    }
}
