/*
 * Parcelable creator for UploadResult, rebuilding each instance through its Parcel constructor and
 * allocating typed arrays of the requested size.
 */
package com.elnoren.mobile.clouddisk;

import android.os.Parcel;
import android.os.Parcelable;

final class UploadResultCreator implements Parcelable.Creator<UploadResult> {
    UploadResultCreator() {
    }

    @Override
    public UploadResult createFromParcel(Parcel parcel) {
        return new UploadResult(parcel);
    }

    @Override
    public UploadResult[] newArray(int i) {
        return new UploadResult[i];
    }
}
