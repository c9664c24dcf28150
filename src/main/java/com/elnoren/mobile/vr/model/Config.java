package com.elnoren.mobile.vr.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a hot area leads: a web page (url) or another picture of the tour (id).
 */
public class Config implements Parcelable {

    public static final Parcelable.Creator<Config> CREATOR = new ConfigCreator();

    private int id;
    private String url;

    public Config(Parcel in) {
        id = in.readInt();
        url = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(url);
    }
}
