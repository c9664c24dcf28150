/*
 * Holds a place's id, name and address, its latitude and longitude as doubles, and an icon URL,
 * and copies all six through a Parcel.
 */
package com.elnoren.mobile.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A shared map location (the "att_map_location" of an attachment): the place, its coordinates and
 * a snapshot of the map.
 */
public class AttMapLocation implements Parcelable {
    public static final Parcelable.Creator<AttMapLocation> CREATOR = new AttMapLocationCreator();

    private String id;
    private String name;
    private String address;
    /**
     * Latitude and longitude default to 0.0 when never set, which is itself a point on the map, so
     * 0.0 cannot tell an unset location apart.
     */
    private double latitude;
    private double longitude;
    private String iconUrl;

    public AttMapLocation() {
    }

    /**
     * Reads three strings, two doubles and one string in the order writeToParcel writes them;
     * latitude comes before longitude on both sides.
     */
    AttMapLocation(Parcel in) {
        id = in.readString();
        name = in.readString();
        address = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        iconUrl = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(address);
        // Swapping these two writes would not fail, since both are doubles, but would exchange
        // latitude and longitude on the reading side.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(iconUrl);
    }
}
