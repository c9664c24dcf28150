/*
 * Wraps one feed entry that is either a topic or a note, chosen by type, together with
 * recommendation flags and a circle. getCreateId and getImageCount dispatch on type and read only
 * the matching nested object, falling back to an empty string or zero. The Parcel constructor
 * reads in the same order writeToParcel writes.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.note.NoteInfo;

/**
 * 小组文件夹/小组公共动态
 */
public class DynamicDataInfo implements Parcelable {

    /**
     * 笔记
     */
    private NoteInfo note;
    /**
     * 讨论
     */
    private Topic4Newest topic;
    /**
     * 是否分享推荐	int	1：是，0：否，加上type值进行判断
     */
    private int isRecom;
    /**
     * 是否有推荐分享	int	1：是，0：否，有无recommend字段判断，推荐分享类型范围
     */
    private int recommend;
    /**
     * 分享推荐的小组信息	Group
     */
    private Group4Newest circle;
    /**
     * 1：讨论	2：笔记
     */
    private int type;


    public DynamicDataInfo() {

    }

    public NoteInfo getNote() {
        return note;
    }

    public void setNote(NoteInfo note) {
        this.note = note;
    }

    public Topic4Newest getTopic() {
        return topic;
    }

    public void setTopic(Topic4Newest topic) {
        this.topic = topic;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsRecom() {
        return isRecom;
    }

    public void setIsRecom(int isRecom) {
        this.isRecom = isRecom;
    }

    public Group4Newest getCircle() {
        return circle;
    }

    public void setCircle(Group4Newest circle) {
        this.circle = circle;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }


    /**
     * For type 1, string concatenation turns the topic's creator id into text, so an id of 42
     * becomes "42". For type 2, the note's value is returned as is. Any other type, or a null
     * object for the chosen type, yields "".
     */
    public String getCreateId() {
        if (type == 1 && topic != null) {
            return "" + topic.getCreaterId();
        } else if (type == 2 && note != null) {
            return note.getCreaterId();
        }

        return "";
    }

    /**
     * For type 1, the count is the size of the topic's content image list, or 0 if that list is
     * null; for type 2, the note supplies the count itself. Any other type, or a missing object,
     * gives 0; for example, type 2 with a null note returns 0.
     */
    public int getImageCount() {
        if (type == 1 && topic != null) {
            return topic.getContent_imgs() != null ? topic.getContent_imgs().size() : 0;
        } else if (type == 2 && note != null) {
            return note.getImageCount();
        }
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(note, i);
        parcel.writeParcelable(topic, i);
        parcel.writeParcelable(circle, i);
        // The three ints follow the nested objects, and the constructor reads them in this same
        // order.
        parcel.writeInt(type);
        parcel.writeInt(isRecom);
        parcel.writeInt(recommend);
    }

    protected DynamicDataInfo(Parcel in) {
        this.note = in.readParcelable(NoteInfo.class.getClassLoader());
        this.topic = in.readParcelable(Topic4Newest.class.getClassLoader());
        this.circle = in.readParcelable(Group.class.getClassLoader());
        this.type = in.readInt();
        this.isRecom = in.readInt();
        this.recommend = in.readInt();
    }

    public static final Creator<DynamicDataInfo> CREATOR = new DynamicDataInfoCreator();
}
