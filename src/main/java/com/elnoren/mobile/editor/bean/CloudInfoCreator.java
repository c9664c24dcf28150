/*
 * Parcelable.Creator for CloudInfo that hands each Parcel to the CloudInfo Parcel constructor and
 * allocates typed arrays of null slots for newArray.
 */
package com.elnoren.mobile.editor.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class CloudInfoCreator implements Parcelable.Creator<CloudInfo> {
    public CloudInfo createFromParcel(Parcel source) {
        return create(source);
    }

    public CloudInfo[] newArray(int size) {
        return createArray(size);
    }
    public CloudInfo[] createArray(int size) {
        return new CloudInfo[size];
    }
    public CloudInfo create(Parcel source) {
        return new CloudInfo( source);
    }
}
