/*
 * Carries one topic's id, title, name, content, creator id, creation time and pictures, and passes
 * between Android components as a Parcelable. The pictures travel inside it as a typed list of
 * TopicImage, so one parcel copies the topic together with all its pictures. The field order in
 * writeToParcel is the only format, and the Parcel constructor must read it back in that same
 * order.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * The topic of a reply the user wrote.
 */
public class TopicInfo implements Parcelable {
    private int tId;
    private String tTitle;
    private String name;
    private String content;
    private int creater_id;
    private long create_time;
    /**
     * May be null. writeTypedList and createTypedArrayList carry a null list back as null and an
     * empty list back as an empty one.
     */
    private List<TopicImage> img_data;

    public TopicInfo() {
    }

    /**
     * Reads back in writeToParcel's order: tId, tTitle, name, content, creater_id, create_time,
     * then the picture list.
     */
    protected TopicInfo(Parcel in) {
        tId = in.readInt();
        tTitle = in.readString();
        name = in.readString();
        content = in.readString();
        creater_id = in.readInt();
        create_time = in.readLong();
        // Each picture is rebuilt through TopicImage.CREATOR, so a change to TopicImage's parcel
        // format is picked up here.
        img_data = in.createTypedArrayList(TopicImage.CREATOR);
    }

    public int gettId() {
        return tId;
    }

    public void settId(int tId) {
        this.tId = tId;
    }

    public String gettTitle() {
        return tTitle;
    }

    public void settTitle(String tTitle) {
        this.tTitle = tTitle;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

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
        dest.writeInt(tId);
        dest.writeString(tTitle);
        dest.writeString(name);
        dest.writeString(content);
        dest.writeInt(creater_id);
        dest.writeLong(create_time);
        dest.writeTypedList(img_data);
    }

    /**
     * Parcelable needs this static CREATOR to rebuild a TopicInfo, both for a single object and
     * for a list of them.
     */
    public static final Creator<TopicInfo> CREATOR = new Creator<TopicInfo>() {
        @Override
        public TopicInfo createFromParcel(Parcel source) {
            return new TopicInfo(source);
        }

        @Override
        public TopicInfo[] newArray(int size) {
            return new TopicInfo[size];
        }
    };
}
