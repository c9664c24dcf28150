/*
 * Holds a link attachment's four strings and moves them through a Parcel. The Parcel constructor
 * and writeToParcel must list title, url, imgUrl and textContent in the same order.
 */
package com.elnoren.mobile.note.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A link carried as an attachment ("att_linker"): title, URL, image URL and a text excerpt.
 */
public class AttLinker implements Parcelable {
    private String title;
    private String url;
    private String imgUrl;
    private String textContent;

    public AttLinker() {
    }

    /**
     * Reads four strings back to back. Parcel stores no field names, so swapping two of these
     * lines would silently swap the two values instead of failing.
     */
    protected AttLinker(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
        this.imgUrl = in.readString();
        this.textContent = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.imgUrl);
        dest.writeString(this.textContent);
    }

    /**
     * Android looks up this public static field by name when it unparcels an AttLinker.
     */
    public static final Parcelable.Creator<AttLinker> CREATOR = new AttLinkerCreator();
}
