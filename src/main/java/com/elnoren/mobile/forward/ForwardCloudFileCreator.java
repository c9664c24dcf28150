/*
 * Parcelable.Creator for ForwardCloudFile: the untyped createFromParcel and newArray required by
 * the raw interface delegate to typed versions that build the object from a Parcel or allocate an
 * empty array of the given size.
 */
package com.elnoren.mobile.forward;

import android.os.Parcel;
import android.os.Parcelable;

final class ForwardCloudFileCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createFromParcelTyped(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newArrayTyped(size);
    }

    public ForwardCloudFile createFromParcelTyped(Parcel in) {
        // Reading of the parcel fields is left to the ForwardCloudFile constructor, which must
        // read them in the order they were written.
        return new ForwardCloudFile(in);
    }

    public ForwardCloudFile[] newArrayTyped(int size) {
        return new ForwardCloudFile[size];
    }
}
