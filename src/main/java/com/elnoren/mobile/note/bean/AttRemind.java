/*
 * Carries a reminder attached to a note as a Parcelable: six fields with plain accessors, written
 * in one fixed order and read back in that same order by the Parcel constructor, which
 * AttRemindCreator invokes.
 */
package com.elnoren.mobile.note.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.reminder.bean.RemindBean;

public class AttRemind implements Parcelable {
    private long happenTime;
    private String remindContent;
    private int remindId;
    private RemindBean remindBean;

    public RemindBean getRemindBean() {
        return remindBean;
    }

    public void setRemindBean(RemindBean remindBean) {
        this.remindBean = remindBean;
    }

    /**
     * Declared after the accessors but still parcelled, as the fifth and sixth values.
     */
    private long creatTime;
    private long remindTime;

    public long getHappenTime() {
        return happenTime;
    }

    public void setHappenTime(long happenTime) {
        this.happenTime = happenTime;
    }

    public String getRemindContent() {
        return remindContent;
    }

    public void setRemindContent(String remindContent) {
        this.remindContent = remindContent;
    }

    public int getRemindId() {
        return remindId;
    }

    public void setRemindId(int remindId) {
        this.remindId = remindId;
    }

    public long getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is long, String, int, Parcelable, long, long; the Parcel constructor must read
        // exactly this sequence, or every later field is read from the wrong bytes.
        dest.writeLong(this.happenTime);
        dest.writeString(this.remindContent);
        dest.writeInt(this.remindId);
        dest.writeParcelable(this.remindBean, flags);
        dest.writeLong(this.creatTime);
        dest.writeLong(this.remindTime);
    }

    public AttRemind() {
    }

    protected AttRemind(Parcel in) {
        this.happenTime = in.readLong();
        this.remindContent = in.readString();
        this.remindId = in.readInt();
        // RemindBean's class loader lets the nested Parcelable's creator be found; a null
        // remindBean written above comes back as null.
        this.remindBean = in.readParcelable(RemindBean.class.getClassLoader());
        this.creatTime = in.readLong();
        this.remindTime = in.readLong();
    }

    /**
     * AttRemindCreator calls the protected constructor above, which it can reach because both sit
     * in this package.
     */
    public static final Parcelable.Creator<AttRemind> CREATOR =new AttRemindCreator();
}
