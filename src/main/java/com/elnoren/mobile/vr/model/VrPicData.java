/*
 * Carries one panorama picture and its hot areas across a Parcel. The constructor reads the fields
 * in the same order writeToParcel writes them: the id, then the image url, then the typed list of
 * areas read through the AreaData creator.
 */
package com.elnoren.mobile.vr.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A panorama picture of a VR tour, with the hot areas placed on it.
 */
public class VrPicData implements Parcelable {

    public static final Parcelable.Creator<VrPicData> CREATOR = new VrPicDataCreator();

    private int id;
    private String imgUrl;
    private List<AreaData> areas;

    public VrPicData(Parcel in) {
        id = in.readInt();
        imgUrl = in.readString();
        areas = in.createTypedArrayList(AreaData.CREATOR);
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<AreaData> getAreas() {
        return areas;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(imgUrl);
        // A null area list is written as an empty one, so a copy read back through the constructor
        // holds an empty list rather than null.
        dest.writeTypedList(areas == null ? new ArrayList<AreaData>() : areas);
    }
}
