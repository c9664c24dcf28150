/*
 * Parcelable creator for AttCloudDiskFile: createFromParcel rebuilds one instance through its
 * Parcel constructor, and newArray allocates an empty typed array of the requested length.
 */
package com.elnoren.mobile.clouddisk;

import android.os.Parcel;
import android.os.Parcelable;

final class AttCloudDiskFileCreator implements Parcelable.Creator<AttCloudDiskFile> {
    AttCloudDiskFileCreator() {
    }

    @Override
    public AttCloudDiskFile createFromParcel(Parcel parcel) {
        return new AttCloudDiskFile(parcel);
    }

    @Override
    public AttCloudDiskFile[] newArray(int i) {
        return new AttCloudDiskFile[i];
    }
}
