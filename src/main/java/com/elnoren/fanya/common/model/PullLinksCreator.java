/*
 * Supplies PullLinks instances for Android's Parcelable machinery by passing each Parcel to the
 * PullLinks(Parcel) constructor, and allocates PullLinks arrays of the requested length.
 */
package com.elnoren.fanya.common.model;

import android.os.Parcel;

final class PullLinksCreator
        implements android.os.Parcelable.Creator {

    public Object createFromParcel(Parcel parcel) {
        return parsePullLinks(parcel);
    }

    public Object[] newArray(int i) {
        return newPullLinksArray(i);
    }

    public PullLinks parsePullLinks(Parcel parcel) {
        return new PullLinks(parcel);
    }

    public PullLinks[] newPullLinksArray(int i) {
        return new PullLinks[i];
    }

}
