/*
 * Holds a web-page attachment's title, URL, text and logo and copies them through a Parcel.
 * Reading and writing must both follow the order title, url, content, logo.
 */
package com.elnoren.mobile.note.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A web page carried as an attachment ("att_web"): title, URL, a short text and a logo image.
 */
public class AttWebPage implements Parcelable {
    private String title;
    private String url;
    private String content;
    private String logo;

    public AttWebPage() {
    }

    /**
     * Reads the four strings in the order writeToParcel writes them; a mismatch would put, for
     * example, the logo into content.
     */
    protected AttWebPage(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
        this.content = in.readString();
        this.logo = in.readString();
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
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
        dest.writeString(this.content);
        dest.writeString(this.logo);
    }

    /**
     * Android finds this public static field by name when it unparcels an AttWebPage.
     */
    public static final Parcelable.Creator<AttWebPage> CREATOR = new AttWebPageCreator();
}
