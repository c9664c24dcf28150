/*
 * Holds an id, three Long times (creatTime, happenTime, remindTime), a text, isRead and needNoti
 * flags, a note JSON string and a list of AttImage records, and carries them through an Android
 * Parcel. The fields are public and also have accessors, so callers may use either. writeToParcel
 * and the protected Parcel constructor share one field order.
 */
package com.elnoren.reminder.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RemindBean implements Parcelable {

     public String remindContent;
     public int needNoti;
     public int id ,isRead;
     /**
      * Each time is a boxed Long, so it may be null; writeValue and readValue keep that null
      * across a Parcel, which writeLong could not.
      */
     public Long creatTime,happenTime,remindTime;
     public String noteJsonString;
     public List<AttImage> localImgs;

    /**
     * Leaves needNoti at 0 and noteJsonString and localImgs at null; set those afterwards where
     * they are needed.
     */
    public RemindBean(int id, Long creatTime, Long happenTime, Long remindTime, String remindContent, int isRead) {
        this.id = id;
        this.isRead = isRead;
        this.creatTime = creatTime;
        this.happenTime = happenTime;
        this.remindTime = remindTime;
        this.remindContent = remindContent;
    }

    public int getIsRead() {
        return isRead;
    }
    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public RemindBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Long getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(Long creatTime) {
        this.creatTime = creatTime;
    }

    public Long getHappenTime() {
        return happenTime;
    }

    public void setHappenTime(Long happenTime) {
        this.happenTime = happenTime;
    }

    public Long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(Long remindTime) {
        this.remindTime = remindTime;
    }

    public String getRemindContent() {
        return remindContent;
    }

    public void setRemindContent(String remindContent) {
        this.remindContent = remindContent;
    }

    public String getNoteJsonString() {
        return noteJsonString;
    }

    public void setNoteJsonString(String noteJsonString) {
        this.noteJsonString = noteJsonString;
    }

    public int getNeedNoti() {
        return needNoti;
    }

    public void setNeedNoti(int needNoti) {
        this.needNoti = needNoti;
    }

    public List<AttImage> getLocalImgs() {
        return localImgs;
    }

    public void setLocalImgs(List<AttImage> localImgs) {
        this.localImgs = localImgs;
    }

    public static final Creator<RemindBean> CREATOR = new RemindBeanCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: id, the three times, the text, isRead, the
        // note string, needNoti, then the images.
        dest.writeInt(this.id);
        dest.writeValue(this.creatTime);
        dest.writeValue(this.happenTime);
        dest.writeValue(this.remindTime);
        dest.writeString(this.remindContent);
        dest.writeInt(this.isRead);
        dest.writeString(this.noteJsonString);
        dest.writeInt(this.needNoti);
        // Each AttImage is written with its own writeToParcel, and the constructor rebuilds it
        // through AttImage.CREATOR; a null list comes back as null.
        dest.writeTypedList(this.localImgs);
    }

    protected RemindBean(Parcel in) {
        this.id = in.readInt();
        // readValue returns an Object, so the cast is needed, and it yields null when null was
        // written.
        this.creatTime = (Long) in.readValue(Long.class.getClassLoader());
        this.happenTime = (Long) in.readValue(Long.class.getClassLoader());
        this.remindTime = (Long) in.readValue(Long.class.getClassLoader());
        this.remindContent = in.readString();
        this.isRead = in.readInt();
        this.noteJsonString = in.readString();
        this.needNoti = in.readInt();
        this.localImgs = in.createTypedArrayList(AttImage.CREATOR);
    }

}
