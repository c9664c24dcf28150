/*
 * Rebuilds EmailYunAtt objects from a Parcel and allocates typed arrays for them, reaching the
 * protected constructor through package access.
 */
package com.elnoren.email.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class EmailYunAttCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return readFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public EmailYunAtt readFromParcel(Parcel in) {
        return new EmailYunAtt(in);
    }

    public EmailYunAtt[] createArray(int size) {
        return new EmailYunAtt[size];
    }
}
