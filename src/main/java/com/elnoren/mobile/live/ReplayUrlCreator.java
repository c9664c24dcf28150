/*
 * Parcelable creator for ReplayUrl. createFromParcel and newArray call the named helpers, which
 * build an instance through ReplayUrl's Parcel constructor or allocate an empty array of the
 * requested size.
 */
package com.elnoren.mobile.live;

import android.os.Parcel;
import android.os.Parcelable;

final class ReplayUrlCreator implements Parcelable.Creator<ReplayUrl> {

    public ReplayUrl createReplayUrl(final Parcel source) {
        return new ReplayUrl(source);
    }

    public ReplayUrl[] newReplayUrlArray(final int size) {
        return new ReplayUrl[size];
    }

    @Override
    public ReplayUrl createFromParcel(Parcel source) {
        return createReplayUrl(source);
    }

    @Override
    public ReplayUrl[] newArray(int size) {
        return newReplayUrlArray(size);
    }

}
