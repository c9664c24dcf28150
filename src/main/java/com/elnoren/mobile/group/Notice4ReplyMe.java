package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The notice of a reply to the user.
 */
public class Notice4ReplyMe implements Parcelable {
    private String title;
    private String content;

    public Notice4ReplyMe() {
    }

    protected Notice4ReplyMe(Parcel in) {
        title = in.readString();
        content = in.readString();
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
    }

    public static final Creator<Notice4ReplyMe> CREATOR = new Notice4ReplyMeCreator();
}
