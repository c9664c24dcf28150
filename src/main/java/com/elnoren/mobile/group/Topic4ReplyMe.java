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
    private List<TopicImage> content_imgs;
    private String circleId;
    private String circleName;

    public Topic4ReplyMe() {
    }

    protected Topic4ReplyMe(Parcel in) {
        tId = in.readInt();
        tTitle = in.readString();
        name = in.readString();
        content = in.readString();
        content_imgs = in.createTypedArrayList(TopicImage.CREATOR);
        circleId = in.readString();
        circleName = in.readString();
    }

    public int getTId() {
        return tId;
    }

    public void setTId(int tId) {
        this.tId = tId;
    }

    public String getTTitle() {
        return tTitle;
    }

    public void setTTitle(String tTitle) {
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
        dest.writeTypedList(content_imgs);
        dest.writeString(circleId);
        dest.writeString(circleName);
    }

    public static final Creator<Topic4ReplyMe> CREATOR = new Creator<Topic4ReplyMe>() {
        @Override
        public Topic4ReplyMe createFromParcel(Parcel source) {
            return new Topic4ReplyMe(source);
        }

        @Override
        public Topic4ReplyMe[] newArray(int size) {
            return new Topic4ReplyMe[size];
        }
    };
}
