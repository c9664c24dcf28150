/*
 * Parcelable record of a region: six strings covering id, name, logo, app URL and the creator's id
 * and name, plus an int toolbarType. writeToParcel writes the strings first and the int last. The
 * Parcel constructor reads them back in that same order, and CREATOR builds instances through that
 * constructor.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A unit's web region saved as a subscription (cataid REGION_CATA_ID).
 */
public class Region implements Parcelable {
    private String id;
    private String name;
    private String appLogo;
    private String appUrl;
    private String creatorId;
    private String creatorName;
    /**
     * Plain int that is given no range here. It stays 0 unless a setter or a parcel supplies a
     * value.
     */
    private int toolbarType;

    public Region() {
    }

    /**
     * The read order id, name, appLogo, appUrl, creatorId, creatorName, toolbarType mirrors
     * writeToParcel. A field added on one side must be added at the same position on the other, or
     * every later value shifts.
     */
    protected Region(Parcel in) {
        id = in.readString();
        name = in.readString();
        appLogo = in.readString();
        appUrl = in.readString();
        creatorId = in.readString();
        creatorName = in.readString();
        toolbarType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(appLogo);
        dest.writeString(appUrl);
        dest.writeString(creatorId);
        dest.writeString(creatorName);
        // The int goes last. Moving it would break instances read by the constructor above.
        dest.writeInt(toolbarType);
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    public static final Parcelable.Creator<Region> CREATOR = new RegionCreator();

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

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public int getToolbarType() {
        return toolbarType;
    }

    public void setToolbarType(int toolbarType) {
        this.toolbarType = toolbarType;
    }
}
