/*
 * Holds four strings, userName, iconUrl, viewerName and liveUrl, behind getters and setters, and
 * copies them through a Parcel; NoFinishActiveInfo nests it as its description and writes it with
 * writeParcelable.
 */
package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A live broadcast among the unfinished activities of a course chat.
 */
public class NoFinishLiveInfo implements Parcelable {
    public static final Parcelable.Creator<NoFinishLiveInfo> CREATOR = new NoFinishLiveInfoCreator();

    private String userName;
    private String iconUrl;
    private String viewerName;
    private String liveUrl;

    public NoFinishLiveInfo() {
    }

    /**
     * Reads the four strings in the order writeToParcel writes them; each comes back null if it
     * was written as null.
     */
    NoFinishLiveInfo(Parcel in) {
        userName = in.readString();
        iconUrl = in.readString();
        viewerName = in.readString();
        liveUrl = in.readString();
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getViewerName() {
        return viewerName;
    }

    public void setViewerName(String viewerName) {
        this.viewerName = viewerName;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores no field names, so reordering these writes without changing the
        // constructor would swap values on the reading side.
        dest.writeString(userName);
        dest.writeString(iconUrl);
        dest.writeString(viewerName);
        dest.writeString(liveUrl);
    }
}
