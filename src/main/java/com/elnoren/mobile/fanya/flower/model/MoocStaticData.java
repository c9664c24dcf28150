/*
 * Pairs a uid string with a list of MoocStaticDataItem and flattens both into a Parcel. The
 * CREATOR rebuilds the object through the protected constructor.
 */
package com.elnoren.mobile.fanya.flower.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MoocStaticData implements Parcelable {
    public static final Creator<MoocStaticData> CREATOR = new MoocStaticDataCreator();
    private String uid;
    private List<MoocStaticDataItem> dataItems;




    public MoocStaticData() {
    }

    /**
     * Reads the uid before the item list, mirroring writeToParcel. Changing the order in one
     * method without the other would misread the Parcel.
     */
    protected MoocStaticData(Parcel in) {
        uid = in.readString();
        dataItems = in.createTypedArrayList(MoocStaticDataItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeTypedList(dataItems);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<MoocStaticDataItem> getDataItems() {
        return dataItems;
    }

    public void setDataItems(List<MoocStaticDataItem> dataItems) {
        this.dataItems = dataItems;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
