/*
 * Holds one of the user's own replies (name, text, author id, creation time, images) as a
 * Parcelable for passing in a Bundle or Intent.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * A reply the user wrote, in the list of the user's replies.
 */
public class Reply implements Parcelable {
    private String name;
    private String rContent;
    private int creater_id;
    private long create_time;
    private List<TopicImage> img_data;

    public Reply() {
    }

    protected Reply(Parcel in) {
        name = in.readString();
        rContent = in.readString();
        creater_id = in.readInt();
        create_time = in.readLong();
        // createTypedArrayList rebuilds each image with TopicImage.CREATOR, so subclasses such as
        // GroupImage come back as TopicImage. A list written as null reads back as null, not as an
        // empty list.
        img_data = in.createTypedArrayList(TopicImage.CREATOR);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getrContent() {
        return rContent;
    }

    public void setrContent(String rContent) {
        this.rContent = rContent;
    }

    public int getCreater_id() {
        return creater_id;
    }

    public void setCreater_id(int creater_id) {
        this.creater_id = creater_id;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    /**
     * Returns the stored list itself, so changes made through it change this Reply.
     */
    public List<TopicImage> getImg_data() {
        return img_data;
    }

    public void setImg_data(List<TopicImage> img_data) {
        this.img_data = img_data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the parcel constructor: name, rContent, creater_id, create_time,
        // img_data.
        dest.writeString(name);
        dest.writeString(rContent);
        dest.writeInt(creater_id);
        dest.writeLong(create_time);
        dest.writeTypedList(img_data);
    }

    public static final Creator<Reply> CREATOR = new ReplyCreator();
}
