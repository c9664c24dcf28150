/*
 * Holds the note side of a mention message (creator id and name, title, text) as a Parcelable that
 * can be passed in a Bundle or Intent.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The note of a message that mentions the user.
 */
public class Note4AtMe implements Parcelable {
    private int creater_id;
    private String creater_name;
    private String title;
    private String content;

    public Note4AtMe() {
    }

    /**
     * Reads creater_id, creater_name, title and content in the order writeToParcel writes them, so
     * the two methods must change together.
     */
    protected Note4AtMe(Parcel in) {
        creater_id = in.readInt();
        creater_name = in.readString();
        title = in.readString();
        content = in.readString();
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

    /**
     * Returning 0 declares no file descriptors among this object's fields.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // An unset creater_id is written and read back as 0, and null strings come back as null.
        dest.writeInt(creater_id);
        dest.writeString(creater_name);
        dest.writeString(title);
        dest.writeString(content);
    }

    public static final Creator<Note4AtMe> CREATOR = new Note4AtMeCreator();
}
