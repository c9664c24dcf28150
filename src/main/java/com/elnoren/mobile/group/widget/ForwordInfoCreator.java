/*
 * Parcelable creator for UserForwordInfo. createFromParcel rebuilds an instance through its Parcel
 * constructor, and newArray returns a typed array of the given size. The raw Creator type makes
 * both overrides return Object.
 */
package com.elnoren.mobile.group.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class ForwordInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return createUserForwordInfo(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createUserForwordInfoArray(size);
    }

    public UserForwordInfo createUserForwordInfo(Parcel in) {
        return new UserForwordInfo(in);
    }

    public UserForwordInfo[] createUserForwordInfoArray(int size) {
        return new UserForwordInfo[size];
    }

}
