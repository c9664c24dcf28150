package com.elnoren.mobile.vr.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A hot area of a panorama: where it sits (coord, "x,y" on the picture), its icon, and what a tap
 * does (action "1" opens config's url, "2" goes to the picture config's id).
 */
public class AreaData implements Parcelable {

    public static final Parcelable.Creator<AreaData> CREATOR = new AreaDataCreator();

    private int id;
    private String action;
    private String coord;
    private String icon;
    private Config config;

    public AreaData(Parcel in) {
        id = in.readInt();
        action = in.readString();
        coord = in.readString();
        icon = in.readString();
        config = in.readParcelable(Config.class.getClassLoader());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAction() {
        return action;
    }

    public String getCoord() {
        return coord;
    }

    public String getIcon() {
        return icon;
    }

    public Config getConfig() {
        return config;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(action);
        dest.writeString(coord);
        dest.writeString(icon);
        dest.writeParcelable(config, flags);
    }
}
