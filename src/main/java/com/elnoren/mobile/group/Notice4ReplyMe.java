/*
 * Holds the notice side of a reply message (title, text, creator id and name) as a Parcelable for
 * passing in a Bundle or Intent.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The notice of a reply to the user.
 */
public class Notice4ReplyMe implements Parcelable {
    private String title;
    private String content;
    private int creater_id;
    private String creater_name;

    public Notice4ReplyMe() {
    }

    /**
     * Unlike Notice4AtMe, title and content come first and creater_id third. This constructor and
     * writeToParcel must keep this one order, and parcels of the two classes are not
     * interchangeable.
     */
    protected Notice4ReplyMe(Parcel in) {
        title = in.readString();
        content = in.readString();
        creater_id = in.readInt();
        creater_name = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCreater_id() {
        return creater_id;
    }

    public void setCreater_id(int creater_id) {
        this.creater_id = creater_id;
    }

    public String getCreater_name() {
        return creater_name;
    }

    public void setCreater_name(String creater_name) {
        this.creater_name = creater_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(creater_id);
        dest.writeString(creater_name);
    }

    /**
     * Android finds this field by name to rebuild a Notice4ReplyMe from a parcel.
     */
    public static final Creator<Notice4ReplyMe> CREATOR = new Notice4ReplyMeCreator();
}
