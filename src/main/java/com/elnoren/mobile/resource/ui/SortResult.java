/*
 * Parcelable wrapper around a list of SortResource entries. It is written with writeTypedList and
 * read back with createTypedArrayList using SortResource.CREATOR, so each element uses
 * SortResource's own field order.
 */
package com.elnoren.mobile.resource.ui;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

class SortResult implements Parcelable {


    private List<SortResource> successList;

    protected SortResult(Parcel in) {
        successList = in.createTypedArrayList(SortResource.CREATOR);
    }

    public static final Creator<SortResult> CREATOR = new SortResultCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as length -1, which createTypedArrayList reads back as null.
        dest.writeTypedList(successList);
    }

    public List<SortResource> getSuccessList() {
        return successList;
    }

    public void setSuccessList(List<SortResource> successList) {
        this.successList = successList;
    }
}
