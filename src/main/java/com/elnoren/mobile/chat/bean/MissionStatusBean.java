/*
 * Parcelable snapshot of task status: a message, a page number, counts of in-progress, total and
 * finished tasks, a status code and a list of MissionItem entries. The outer bean writes its
 * scalar fields and then the item list with writeTypedList. Reading uses createTypedArrayList with
 * MissionItem.CREATOR, so each item is written and rebuilt by MissionItem's own parcel methods.
 * Both classes rely on write and read order matching field for field.
 */
package com.elnoren.mobile.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;

/**
 * 群任务状态实体类
 */

public class MissionStatusBean implements Parcelable {

    private String message;
    private int page;
    private int underWayCount;
    private int totalCount;
    private int finishCount;
    private int status;
    /**
     * Stays null until setData or unparceling; getData returns the stored list itself, so callers
     * share it and can change it.
     */
    private List<MissionItem> data;

    public MissionStatusBean() {
    }

    /**
     * Reads in the exact order writeToParcel writes: one string, five ints, then the typed list. A
     * mismatch would shift every later value.
     */
    protected MissionStatusBean(Parcel in) {
        message = in.readString();
        page = in.readInt();
        underWayCount = in.readInt();
        totalCount = in.readInt();
        finishCount = in.readInt();
        status = in.readInt();
        // createTypedArrayList returns null when a null list was written, so data can be null
        // after unparceling as well as before setData.
        data = in.createTypedArrayList(MissionItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeInt(page);
        dest.writeInt(underWayCount);
        dest.writeInt(totalCount);
        dest.writeInt(finishCount);
        dest.writeInt(status);
        // writeTypedList calls each MissionItem's writeToParcel; null elements are written as
        // markers and come back as null.
        dest.writeTypedList(data);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getUnderWayCount() {
        return underWayCount;
    }

    public void setUnderWayCount(int underWayCount) {
        this.underWayCount = underWayCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<MissionItem> getData() {
        return data;
    }

    public void setData(List<MissionItem> data) {
        this.data = data;
    }

    /**
     * One entry with numeric, string, long time and map fields; it parcels itself independently so
     * it can travel in the outer bean's typed list.
     */
    public static class MissionItem implements Parcelable {
        private int attendNum;

        private String picUrl;

        private int activeType;

        private int status;

        private String nameOne;

        private String url;

        private int id;

        /**
         * The only 64-bit field, parceled with writeLong and readLong.
         */
        private long startTime;

        private int groupId;

        private int releaseNum;

        private int isLook;

        private String nameThree;

        private String nameTwo;

        private String extraInfo;//额外信息

        /**
         * Travels through writeSerializable, so every key and value must be Serializable or
         * writing the parcel fails.
         */
        private HashMap description;

        /**
         * Reads the fourteen int, long and string fields and then the serialized map, in
         * writeToParcel's order; the protected constructor is reached through MissionItemCreator.
         */
        protected MissionItem(Parcel in) {
            attendNum = in.readInt();
            picUrl = in.readString();
            activeType = in.readInt();
            status = in.readInt();
            nameOne = in.readString();
            url = in.readString();
            id = in.readInt();
            startTime = in.readLong();
            groupId = in.readInt();
            releaseNum = in.readInt();
            isLook = in.readInt();
            nameThree = in.readString();
            nameTwo = in.readString();
            extraInfo = in.readString();
            // readSerializable returns a Serializable; the cast fails with ClassCastException if
            // another type was written, and a null map reads back as null.
            description = (HashMap)in.readSerializable();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(attendNum);
            dest.writeString(picUrl);
            dest.writeInt(activeType);
            dest.writeInt(status);
            dest.writeString(nameOne);
            dest.writeString(url);
            dest.writeInt(id);
            dest.writeLong(startTime);
            dest.writeInt(groupId);
            dest.writeInt(releaseNum);
            dest.writeInt(isLook);
            dest.writeString(nameThree);
            dest.writeString(nameTwo);
            dest.writeString(extraInfo);
            dest.writeSerializable(description);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public HashMap getDescription() {
            return description;
        }

        public void setDescription(HashMap description) {
            this.description = description;
        }

        public String getExtraInfo() {
            return extraInfo;
        }

        public void setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
        }

        public int getAttendNum() {
            return attendNum;
        }

        public void setAttendNum(int attendNum) {
            this.attendNum = attendNum;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public int getActiveType() {
            return activeType;
        }

        public void setActiveType(int activeType) {
            this.activeType = activeType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getNameOne() {
            return nameOne;
        }

        public void setNameOne(String nameOne) {
            this.nameOne = nameOne;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public int getReleaseNum() {
            return releaseNum;
        }

        public void setReleaseNum(int releaseNum) {
            this.releaseNum = releaseNum;
        }

        public int getIsLook() {
            return isLook;
        }

        public void setIsLook(int isLook) {
            this.isLook = isLook;
        }

        public String getNameThree() {
            return nameThree;
        }

        public void setNameThree(String nameThree) {
            this.nameThree = nameThree;
        }

        public String getNameTwo() {
            return nameTwo;
        }

        public void setNameTwo(String nameTwo) {
            this.nameTwo = nameTwo;
        }

       /**
        * Used both by the Android framework and by the outer bean's createTypedArrayList to
        * rebuild items.
        */
       public static final Parcelable.Creator<MissionItem> CREATOR = new MissionItemCreator();
    }

    /**
     * MissionStatusBeanCreator calls the protected Parcel constructor of the outer bean.
     */
    public static final Parcelable.Creator<MissionStatusBean> CREATOR = new MissionStatusBeanCreator();
}
