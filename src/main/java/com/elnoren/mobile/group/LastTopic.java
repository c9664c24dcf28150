/*
 * Holds a topic's title, content, creator name and id, topic id, and a last-update user id, and
 * carries them across a Parcel. writeToParcel and the package-private Parcel constructor pair up
 * field by field, so their order and types must stay aligned. A change to one must be mirrored in
 * the other.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

public class LastTopic implements Parcelable{
    private String topicTitle;// 主题的题目
    private String topicContent;
    private String createrName;// 主题的创建者
    private int createrId;//创建者的id
    private int topicId;//主题的id
    private String lastUpdateUid;

    public LastTopic(){

    }
    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public void setCreaterId(int createrId) {
        this.createrId = createrId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setLastUpdateUid(String lastUpdateUid) {
        this.lastUpdateUid = lastUpdateUid;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public String getCreaterName() {
        return createrName;
    }

    public int getCreaterId() {
        return createrId;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getLastUpdateUid() {
        return lastUpdateUid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.topicTitle);
        dest.writeString(this.topicContent);
        dest.writeString(this.createrName);
        dest.writeInt(this.createrId);
        dest.writeInt(this.topicId);
        dest.writeString(this.lastUpdateUid);
    }

    /**
     * Package-private, so only code in this package can rebuild an instance from a parcel. It
     * reads the six fields in the order writeToParcel writes them, and any string may come back
     * null.
     */
    LastTopic(Parcel in) {
        this.topicTitle = in.readString();
        this.topicContent = in.readString();
        this.createrName = in.readString();
        this.createrId = in.readInt();
        this.topicId = in.readInt();
        this.lastUpdateUid = in.readString();
    }

    /**
     * Android finds this creator by its field name when unparcelling, so it must stay public
     * static final and be named CREATOR.
     */
    public static final Creator<LastTopic> CREATOR = new LastTopicCreator();
}
