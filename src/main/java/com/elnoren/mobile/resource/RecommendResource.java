/*
 * Carries one Resource through a Parcel. The Parcel constructor reads that one field exactly as
 * writeToParcel writes it, and CREATOR rebuilds instances on the receiving side.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommendResource implements Parcelable {

    private Resource resource;

    public RecommendResource() {
    }

    protected RecommendResource(Parcel in) {
        // Resource's class loader lets the nested parcelable be instantiated on read.
        resource = in.readParcelable(Resource.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.resource, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecommendResource> CREATOR = new RecommendResourceCreator();

    public Resource getResource() {
        return resource;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }


}
