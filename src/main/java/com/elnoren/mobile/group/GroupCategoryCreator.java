/*
 * Creates GroupCategory instances from a Parcel and GroupCategory arrays; the two interface
 * methods just forward to parseParcel and createArray.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupCategoryCreator implements Parcelable.Creator<GroupCategory> {
    @Override
    public GroupCategory createFromParcel(Parcel source) {
        return this.parseParcel(source);
    }

    @Override
    public GroupCategory[] newArray(int size) {
        return this.createArray(size);
    }

    /**
     * All field reading happens inside the GroupCategory constructor.
     */
    public GroupCategory parseParcel(Parcel parcel) {
        return new GroupCategory(parcel);
    }

    public GroupCategory[] createArray(int size) {
        return new GroupCategory[size];
    }
}
