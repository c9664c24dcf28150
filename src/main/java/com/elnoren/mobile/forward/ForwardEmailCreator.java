/*
 * Parcelable.Creator that rebuilds ForwardEmail objects through their Parcel constructor and
 * allocates typed arrays when unparcelling.
 */
package com.elnoren.mobile.forward;

import android.os.Parcel;
import android.os.Parcelable;

final class ForwardEmailCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createEmail(source);
    }

    @Override
    public Object[] newArray(int size) {
        // The array is created as ForwardEmail[] rather than Object[], so callers can cast it to
        // the element type.
        return createEmailArray(size);
    }

    public ForwardEmail createEmail(Parcel source) {
        return new ForwardEmail(source);
    }
    public ForwardEmail[] createEmailArray(int size) {
        return new ForwardEmail[size];
    }
}
