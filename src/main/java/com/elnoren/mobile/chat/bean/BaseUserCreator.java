/*
 * Rebuilds BaseUser objects from a Parcel via the BaseUser Parcel constructor and allocates
 * BaseUser arrays; the untyped interface methods forward to the typed create and createArray.
 */
package com.elnoren.mobile.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class BaseUserCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return create(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public BaseUser create(Parcel parcel) {
        return new BaseUser(parcel);
    }

    public BaseUser[] createArray(int size) {
        return new BaseUser[size];
    }
}
