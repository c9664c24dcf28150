/*
 * Implements Parcelable.Creator for CommenImage: it rebuilds instances with the CommenImage Parcel
 * constructor and allocates CommenImage arrays, and the Object-typed interface methods forward to
 * these.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

final class CommenImageCreator
        implements Parcelable.Creator {
    CommenImageCreator() {
    }

    public CommenImage createCommenImage(Parcel parcel) {
        return new CommenImage(parcel);
    }

    public CommenImage[] createCommenImageArray(int i) {
        return new CommenImage[i];
    }

    public Object createFromParcel(Parcel parcel) {
        return createCommenImage(parcel);
    }

    public Object[] newArray(int i) {
        return createCommenImageArray(i);
    }
}
