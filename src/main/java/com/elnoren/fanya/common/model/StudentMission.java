/*
 * Describes one student task, with participant and release counts, start time, type, status, image
 * and link, names, group and view flag, and moves it through Android Parcels. The Parcel
 * constructor reads the fifteen values in exactly the order writeToParcel writes them. The
 * description map is the only field that goes through Java serialization rather than a typed
 * Parcel call. StudentMissionData parcels lists of these objects through the CREATOR.
 */
package com.elnoren.fanya.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class StudentMission implements Parcelable {
    private  int attendNum;//参与人数
    private  long startTime;//活动开始时间
    private  String nameFour;
    private  String id;
    private  String picUrl;//任务图片
    private  int status;
    private  int activeType;//任务类型
    /**
     * This is a raw HashMap parcelled with writeSerializable, so every key and value must be
     * Serializable or writing throws at runtime.
     */
    private HashMap description;//任务详情
    private String extraInfo;//详情
    private  int releaseNum;
    private  String nameOne;
    private  String nameTwo;
    private  String url;//跳转任务的链接
    private String groupId;
    private int isLook;

    public StudentMission() {
    }

    public String getNameFour() {
        return nameFour;
    }

    public void setNameFour(String nameFour) {
        this.nameFour = nameFour;
    }

    public int getAttendNum() {
        return attendNum;
    }

    public void setAttendNum(int attendNum) {
        this.attendNum = attendNum;
    }

    /**
     * The primitive field is boxed into a Long, so this never returns null.
     */
    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public HashMap getDescription() {
        return description;
    }

    public void setDescription(HashMap description) {
        this.description = description;
    }

    public int getActiveType() {
        return activeType;
    }

    public void setActiveType(int activeType) {
        this.activeType = activeType;
    }

    public int getReleaseNum() {
        return releaseNum;
    }

    public void setReleaseNum(int releaseNum) {
        this.releaseNum = releaseNum;
    }

    public String getNameOne() {
        return nameOne;
    }

    public void setNameOne(String nameOne) {
        this.nameOne = nameOne;
    }

    public String getNameTwo() {
        return nameTwo;
    }

    public void setNameTwo(String nameTwo) {
        this.nameTwo = nameTwo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getIsLook() {
        return isLook;
    }

    public void setIsLook(int isLook) {
        this.isLook = isLook;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout: an int, a long, three strings, two ints, the serialized map, a string, an int,
        // four strings, and a final int. The Parcel constructor must follow the same layout.
        dest.writeInt(attendNum);
        dest.writeLong(startTime);
        dest.writeString(nameFour);
        dest.writeString(id);
        dest.writeString(picUrl);
        dest.writeInt(status);
        dest.writeInt(activeType);
        // Java serialization is costlier than the typed writes; a null map is written as null and
        // read back as null.
        dest.writeSerializable(description);
        dest.writeString(extraInfo);
        dest.writeInt(releaseNum);
        dest.writeString(nameOne);
        dest.writeString(nameTwo);
        dest.writeString(url);
        dest.writeString(groupId);
        dest.writeInt(isLook);
    }

    /**
     * Mirrors writeToParcel read for read; for example, reading startTime as an int instead of a
     * long would misalign every field after it.
     */
    protected StudentMission(Parcel in) {
        attendNum = in.readInt();
        startTime = in.readLong();
        nameFour = in.readString();
        id = in.readString();
        picUrl = in.readString();
        status = in.readInt();
        activeType = in.readInt();
        // The cast assumes that a HashMap was written; if a different Serializable were written,
        // this line would throw ClassCastException.
        description = (HashMap) in.readSerializable();
        extraInfo = in.readString();
        releaseNum = in.readInt();
        nameOne = in.readString();
        nameTwo = in.readString();
        url = in.readString();
        groupId=in.readString();
        isLook=in.readInt();
    }


    /**
     * Android uses this CREATOR to rebuild a StudentMission, and StudentMissionData passes it to
     * createTypedArrayList.
     */
    public static final Creator<StudentMission> CREATOR = new StudentMissionCreator();

}
