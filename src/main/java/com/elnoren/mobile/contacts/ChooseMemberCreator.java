/*
 * Parcelable creator that rebuilds ChooseMember objects through their Parcel constructor and
 * allocates ChooseMember arrays. Both interface methods delegate to the public typed helpers.
 */
package com.elnoren.mobile.contacts;

import android.os.Parcel;
import android.os.Parcelable;

final class ChooseMemberCreator implements Parcelable.Creator {
    @Override
    public ChooseMember createFromParcel(Parcel in) {
        return createChooseMember(in);
    }

    @Override
    public ChooseMember[] newArray(int size) {
        return newChooseMemberArray(size);
    }

    public ChooseMember createChooseMember(Parcel in) {
        return new ChooseMember(in);
    }

    public ChooseMember[] newChooseMemberArray(int size) {
        return new ChooseMember[size];
    }
}
