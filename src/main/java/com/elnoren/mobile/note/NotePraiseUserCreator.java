/*
 * Untyped Parcelable creator for NotePraiseUser: the raw methods hand off to typed helpers that
 * call the Parcel constructor or allocate an array whose elements all start null.
 */
package com.elnoren.mobile.note;

import android.os.Parcel;
import android.os.Parcelable;

final class NotePraiseUserCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return readUser(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newUserArray(size);
    }

    public NotePraiseUser readUser(Parcel source) {
        return new NotePraiseUser(source);
    }

    public NotePraiseUser[] newUserArray(int size) {
        return new NotePraiseUser[size];
    }
}
