/*
 * Parcelable.Creator for User4AtMe. createFromParcel rebuilds an instance through User4AtMe's
 * Parcel constructor, and newArray returns an array of the requested size with every slot null.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

final class User4AtMeCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createUser4AtMe(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createUser4AtMeArray(size);
    }

    public User4AtMe createUser4AtMe(Parcel parcel) {
        return new User4AtMe(parcel);
    }

    public User4AtMe[] createUser4AtMeArray(int size) {
        return new User4AtMe[size];
    }
}
