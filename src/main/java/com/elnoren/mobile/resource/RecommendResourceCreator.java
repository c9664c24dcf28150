/*
 * Parcelable creator for RecommendResource: createFromParcel rebuilds an object through the
 * class's Parcel constructor, and newArray returns an array of the requested size whose slots
 * start as null.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class RecommendResourceCreator implements Parcelable.Creator {
    RecommendResourceCreator() {
    }

    public RecommendResource readRecommendResource(Parcel parcel)
    {
        return new RecommendResource(parcel);
    }

    public RecommendResource[] makeRecommendArray(int i)
    {
        return new RecommendResource[i];
    }

    @Override
    public RecommendResource createFromParcel(Parcel parcel) {
        return this.readRecommendResource(parcel);
    }

    @Override
    public RecommendResource[] newArray(int i) {
        return this.makeRecommendArray(i);
    }
}
