/*
 * Parcelable creator for ResourceTopicListFragment.TabResource. It rebuilds each item through the
 * Parcel constructor and makes typed arrays of the requested size. The raw-typed Creator methods
 * only delegate to the typed helpers.
 */
package com.elnoren.mobile.group.branch;

import android.os.Parcel;
import android.os.Parcelable;

final class TabResourceCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createTabResource(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createTabResourceArray(size);
    }

    public ResourceTopicListFragment.TabResource createTabResource(Parcel source) {
        return new ResourceTopicListFragment.TabResource(source);
    }

    public ResourceTopicListFragment.TabResource[] createTabResourceArray(int size) {
        return new ResourceTopicListFragment.TabResource[size];
    }
}
