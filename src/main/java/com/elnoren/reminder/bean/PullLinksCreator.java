/*
 * Parcelable.Creator for PullLinks: createFromParcel passes the parcel to the PullLinks(Parcel)
 * constructor, and newArray builds a typed PullLinks[], so a cast of the result to PullLinks[]
 * succeeds.
 */
package com.elnoren.reminder.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class PullLinksCreator implements Parcelable.Creator {

    public PullLinks createPullLinks(Parcel parcel) {
        return new PullLinks(parcel);
    }

    public PullLinks[] createPullLinksArray(int i) {
        return new PullLinks[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.createPullLinks(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return this.createPullLinksArray(i);
    }
}
