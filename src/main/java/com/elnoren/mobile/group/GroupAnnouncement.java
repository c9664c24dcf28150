/*
 * Carries a group's announcement URL through a Parcel as a single string.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A group's announcement, shown as a web page.
 */
public class GroupAnnouncement implements Parcelable {
    private String announcementUrl;

    public GroupAnnouncement() {
    }

    /**
     * Reads the one string that writeToParcel writes; a null URL reads back as null, so callers
     * loading the page must expect null.
     */
    protected GroupAnnouncement(Parcel in) {
        announcementUrl = in.readString();
    }

    public String getAnnouncementUrl() {
        return announcementUrl;
    }

    public void setAnnouncementUrl(String announcementUrl) {
        this.announcementUrl = announcementUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(announcementUrl);
    }

    public static final Creator<GroupAnnouncement> CREATOR = new GroupAnnouncementCreator();
}
