/*
 * Parcelable.Creator that rebuilds PullLinks objects through their Parcel constructor and
 * allocates PullLinks arrays; the raw-typed overrides delegate to the typed helpers.
 */
package com.elnoren.mobile.live;

import android.os.Parcel;
import android.os.Parcelable;

final class PullLinksCreator implements Parcelable.Creator {
    PullLinksCreator() {
    }

    public PullLinks createPullLinks(Parcel source) {
        return new PullLinks(source);
    }

    public PullLinks[] createPullLinksArray(int size) {
        return new PullLinks[size];
    }

    @Override
    public Object[] newArray(int size) {
        return createPullLinksArray(size);
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createPullLinks(source);
    }
}
