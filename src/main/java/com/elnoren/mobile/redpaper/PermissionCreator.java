/*
 * Parcelable creator that rebuilds RedPaperParam.Permission objects from a Parcel. The untyped
 * interface methods delegate to typed helpers, which call the Permission parcel constructor and
 * allocate Permission arrays of the requested size.
 */
package com.elnoren.mobile.redpaper;

import android.os.Parcel;
import android.os.Parcelable;

final class PermissionCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(final Parcel source) {
        return parsePermission(source);
    }

    @Override
    public Object[] newArray(final int size) {
        return newPermissionArray(size);
    }

    public RedPaperParam.Permission parsePermission(Parcel source) {
        return new RedPaperParam.Permission(source);
    }

    public RedPaperParam.Permission[] newPermissionArray(int size) {
        return new RedPaperParam.Permission[size];
    }
}
