/*
 * Rebuilds UploadInfo from a Parcel through its Parcel constructor, and makes typed arrays for
 * Parcelable unmarshalling of UploadInfo.
 */
package com.elnoren.mobile.webapp;

import android.os.Parcel;
import android.os.Parcelable;

final class UploadInfoCreator implements Parcelable.Creator<UploadInfo> {

    @Override
    public UploadInfo createFromParcel(Parcel source) {
        return new UploadInfo(source);
    }

    @Override
    public UploadInfo[] newArray(int size) {
        return new UploadInfo[size];
    }
}
