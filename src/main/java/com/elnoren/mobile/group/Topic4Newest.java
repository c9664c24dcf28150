/*
 * Extends Topic with the circle name and id, flower data, share count, a delete marker and an
 * image count for the newest-topics list. Its parcel is Topic's fields followed by these six. So
 * writeToParcel calls super first, and the Parcel constructor calls super(in) first; both must
 * keep the same sub-order.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.resource.flower.FriendFlowerData;
import com.elnoren.mobile.resource.flower.UserFlowerData;

/**
 * 最新主题对象
 */
public class Topic4Newest extends Topic {
    private String circleName;
    private int circleId;
    private FriendFlowerData flowerData;
    private int shareCount;
    private int deleteTopic;
    /**
     * Stored on its own and never derived from the inherited image list; setContent_imgs_size just
     * keeps the given number.
     */
    private int content_imgs_size;

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public int getCircleId() {
        return circleId;
    }

    public void setCircleId(int circleId) {
        this.circleId = circleId;
    }

    public FriendFlowerData getFlowerData() {
        return flowerData;
    }

    public void setFlowerData(FriendFlowerData flowerData) {
        this.flowerData = flowerData;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getDeleteTopic() {
        return deleteTopic;
    }

    public void setDeleteTopic(int deleteTopic) {
        this.deleteTopic = deleteTopic;
    }

    public int getContent_imgs_size() {
        return content_imgs_size;
    }

    public void setContent_imgs_size(int size) {
        this.content_imgs_size = size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // super must run first because the constructor consumes all of Topic's fields before
        // reading circleId; writing these earlier would misalign every value.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.circleId);
        dest.writeString(this.circleName);
        dest.writeParcelable(this.flowerData, flags);
        dest.writeInt(this.shareCount);
        dest.writeInt(this.deleteTopic);
        dest.writeInt(this.content_imgs_size);
    }

    public Topic4Newest() {
    }

    protected Topic4Newest(Parcel in) {
        super(in);
        this.circleId = in.readInt();
        this.circleName = in.readString();
        // Loaded with UserFlowerData's class loader and cast to FriendFlowerData; a null written
        // above reads back as null.
        this.flowerData = (FriendFlowerData) in.readParcelable(UserFlowerData.class.getClassLoader());
        this.shareCount = in.readInt();
        this.deleteTopic = in.readInt();
        this.content_imgs_size = in.readInt();
    }

    /**
     * Declared again here so that lookup by name on Topic4Newest finds this field instead of
     * Topic.CREATOR.
     */
    public static final Creator<Topic4Newest> CREATOR = new Topic4NewestCreator();
}
