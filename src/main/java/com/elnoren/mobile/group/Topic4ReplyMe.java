/*
 * Topic data attached to a reply to the user, parcelled so it can travel between screens. Ten
 * fields go through the parcel in one fixed order, mixing ints, a long, strings and two TopicImage
 * lists. The parcel constructor must read exactly what writeToParcel writes, and the nested
 * CREATOR uses that constructor.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * The topic of a reply to the user.
 */
public class Topic4ReplyMe implements Parcelable {
    private int tId;
    private String tTitle;
    private String name;
    private String content;
    /**
     * content_imgs and img_data are two separate TopicImage lists, and nothing here merges them or
     * checks whether they overlap.
     */
    private List<TopicImage> content_imgs;
    private String circleId;
    private String circleName;
    private int creater_id;
    private long create_time;
    private List<TopicImage> img_data;

    public Topic4ReplyMe() {
    }

    protected Topic4ReplyMe(Parcel in) {
        tId = in.readInt();
        tTitle = in.readString();
        name = in.readString();
        content = in.readString();
        // Each element is rebuilt through TopicImage.CREATOR. A list written as null reads back as
        // null, not as an empty list.
        content_imgs = in.createTypedArrayList(TopicImage.CREATOR);
        circleId = in.readString();
        circleName = in.readString();
        creater_id = in.readInt();
        // create_time was written with writeLong, so it must be read with readLong. Reading it as
        // an int would consume only part of its bytes and shift every field after it.
        create_time = in.readLong();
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

    public List<TopicImage> getContent_imgs() {
        return content_imgs;
    }

    public void setContent_imgs(List<TopicImage> content_imgs) {
        this.content_imgs = content_imgs;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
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
        // Writes a count and then each image through its own writeToParcel. The matching
        // createTypedArrayList in the constructor depends on that layout.
        dest.writeTypedList(content_imgs);
        dest.writeString(circleId);
        dest.writeString(circleName);
        dest.writeInt(creater_id);
        dest.writeLong(create_time);
        dest.writeTypedList(img_data);
    }

    public static final Creator<Topic4ReplyMe> CREATOR = new Creator<Topic4ReplyMe>() {
        @Override
        public Topic4ReplyMe createFromParcel(Parcel source) {
            return new Topic4ReplyMe(source);
        }

        @Override
        public Topic4ReplyMe[] newArray(int size) {
            // Returns an array of the requested size filled with nulls.
            return new Topic4ReplyMe[size];
        }
    };
}
