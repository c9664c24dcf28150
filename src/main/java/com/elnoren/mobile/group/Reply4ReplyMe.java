/*
 * Parcelable holder held by ReplyMe's reply field. Its eight fields, two of them typed lists, go
 * into a parcel in one fixed order and come back through the parcel constructor.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * The reply that the user's reply answers, and the user's reply (rContent, rAttachment).
 */
public class Reply4ReplyMe implements Parcelable {
    private String name;
    private String creater_name;
    private String content;
    private List<TopicImage> img_data;
    private String rContent;
    private List<Attachment> rAttachment;
    private int creater_id;
    private long create_time;

    public Reply4ReplyMe() {
    }

    /**
     * Reads three strings, the image list, a string, the attachment list, an int and a long,
     * mirroring writeToParcel. A change on only one side shifts every later read.
     */
    protected Reply4ReplyMe(Parcel in) {
        name = in.readString();
        creater_name = in.readString();
        content = in.readString();
        // Each list element is rebuilt through TopicImage.CREATOR or Attachment.CREATOR, so
        // subclasses come back as that base type; a null list stays null.
        img_data = in.createTypedArrayList(TopicImage.CREATOR);
        rContent = in.readString();
        rAttachment = in.createTypedArrayList(Attachment.CREATOR);
        creater_id = in.readInt();
        create_time = in.readLong();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreater_name() {
        return creater_name;
    }

    public void setCreater_name(String creater_name) {
        this.creater_name = creater_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the stored list itself, so callers that add or remove images change this object.
     */
    public List<TopicImage> getImg_data() {
        return img_data;
    }

    public void setImg_data(List<TopicImage> img_data) {
        this.img_data = img_data;
    }

    public String getrContent() {
        return rContent;
    }

    public void setrContent(String rContent) {
        this.rContent = rContent;
    }

    /**
     * Returns the stored list itself, which is null when none was set or parcelled.
     */
    public List<Attachment> getrAttachment() {
        return rAttachment;
    }

    public void setrAttachment(List<Attachment> rAttachment) {
        this.rAttachment = rAttachment;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(creater_name);
        dest.writeString(content);
        // writeTypedList writes only each element's fields, not its class, which is why reading
        // needs the matching CREATOR.
        dest.writeTypedList(img_data);
        dest.writeString(rContent);
        dest.writeTypedList(rAttachment);
        dest.writeInt(creater_id);
        dest.writeLong(create_time);
    }

    public static final Creator<Reply4ReplyMe> CREATOR = new Reply4ReplyMeCreator();
}
