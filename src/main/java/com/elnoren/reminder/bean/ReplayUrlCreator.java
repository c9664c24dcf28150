/*
 * Parcelable.Creator for ReplayUrl whose untyped overrides come first and call the typed helpers
 * below, which build a ReplayUrl from the parcel or allocate a ReplayUrl[].
 */
package com.elnoren.reminder.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ReplayUrlCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.createReplayUrl(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return this.createReplayUrlArray(i);
    }

    public ReplayUrl createReplayUrl(Parcel parcel) {
        return new ReplayUrl(parcel);
    }

    public ReplayUrl[] createReplayUrlArray(int i) {
        return new ReplayUrl[i];
    }
}
