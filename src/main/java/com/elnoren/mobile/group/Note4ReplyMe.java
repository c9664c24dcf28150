/*
 * Holds the note side of a reply message (cid, creator id and name, title, text) as a Parcelable
 * for passing in a Bundle or Intent.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The note of a reply to the user.
 */
public class Note4ReplyMe implements Parcelable {
    private String cid;
    private int creater_id;
    private String creater_name;
    private String title;
    private String content;

    public Note4ReplyMe() {
    }

    /**
     * Uses the same layout as Note4AtMe with cid in front: one string, one int, then three
     * strings, read in the exact order writeToParcel writes them.
     */
    protected Note4ReplyMe(Parcel in) {
        cid = in.readString();
        creater_id = in.readInt();
        creater_name = in.readString();
        title = in.readString();
        content = in.readString();
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // cid leads the parcel. A field added anywhere must be mirrored at the same position in
        // the parcel constructor, or later values land in the wrong fields.
        dest.writeString(cid);
        dest.writeInt(creater_id);
        dest.writeString(creater_name);
        dest.writeString(title);
        dest.writeString(content);
    }

    public static final Creator<Note4ReplyMe> CREATOR = new Note4ReplyMeCreator();
}
