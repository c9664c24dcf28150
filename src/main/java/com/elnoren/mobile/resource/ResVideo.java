/*
 * Holds a subscribed video series and carries its six fields through an Android Parcel. The Parcel
 * constructor reads the values in the order writeToParcel writes them. The rest of the class is
 * plain accessors.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video series saved as a subscription.
 */
public class ResVideo implements Parcelable {
    private String seriesid;
    private String title;
    private String imgUrl;
    private String creator;
    /**
     * Stored and parcelled as a raw int with writeInt and readInt; no value is checked or mapped
     * here.
     */
    private int candownload;
    private String videoItemUrl;

    public ResVideo() {
    }

    /**
     * Keep this read order the same as the write order in writeToParcel. The int sits between
     * creator and videoItemUrl, so a shift on either side garbles both strings.
     */
    protected ResVideo(Parcel in) {
        seriesid = in.readString();
        title = in.readString();
        imgUrl = in.readString();
        creator = in.readString();
        candownload = in.readInt();
        videoItemUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(seriesid);
        dest.writeString(title);
        dest.writeString(imgUrl);
        dest.writeString(creator);
        dest.writeInt(candownload);
        dest.writeString(videoItemUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel looks up this public static field by the name CREATOR to rebuild a ResVideo.
     */
    public static final Parcelable.Creator<ResVideo> CREATOR = new VideoCreator();

    public String getSeriesid() {
        return seriesid;
    }

    public void setSeriesid(String seriesid) {
        this.seriesid = seriesid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public int getCandownload() {
        return candownload;
    }

    public void setCandownload(int candownload) {
        this.candownload = candownload;
    }

    public String getVideoItemUrl() {
        return videoItemUrl;
    }

    public void setVideoItemUrl(String videoItemUrl) {
        this.videoItemUrl = videoItemUrl;
    }
}
