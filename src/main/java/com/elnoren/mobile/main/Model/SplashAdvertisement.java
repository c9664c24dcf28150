/*
 * Parcelable data for one splash-screen ad: its image URLs, how long it shows, a title, and the
 * targets a tap can open. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them. Adding a field therefore means changing both methods at the same
 * position.
 */
package com.elnoren.mobile.main.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A splash-screen ad: its images, how long it shows (in milliseconds) and what a tap opens (a
 * web link, a group topic or a note).
 */
public class SplashAdvertisement implements Parcelable {
    public static final Creator<SplashAdvertisement> CREATOR = new SplashAdvertisementCreator();
    private List<String> imgs;
    private long duration;
    private String title;
    private String link;
    private String groupId;
    private String topicId;
    private String noteUid;
    private String noteCid;

    public SplashAdvertisement() {
    }

    protected SplashAdvertisement(Parcel in) {
        imgs = in.createStringArrayList();
        duration = in.readLong();
        title = in.readString();
        link = in.readString();
        groupId = in.readString();
        topicId = in.readString();
        noteUid = in.readString();
        noteCid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null imgs is written as an empty list, so an instance read back from a parcel has an
        // empty list rather than null.
        dest.writeStringList(imgs == null ? new ArrayList<String>() : imgs);
        dest.writeLong(duration);
        dest.writeString(title);
        dest.writeString(link);
        dest.writeString(groupId);
        dest.writeString(topicId);
        dest.writeString(noteUid);
        dest.writeString(noteCid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the field itself, not a copy, so changes made by callers change this ad.
     */
    public List<String> getImgs() {
        return imgs;
    }

    public long getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getNoteUid() {
        return noteUid;
    }

    public String getNoteCid() {
        return noteCid;
    }
}
