/*
 * One selectable entry in a filter list, with a display name, a course id, three integer type
 * codes and a checked flag, passed between components as a Parcelable.
 */
package com.elnoren.mobile.fanya;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 筛选列表item
 */
public class FilterItemBean implements Parcelable {

    public static final Creator<FilterItemBean> CREATOR = new FilterItemBeanCreator();

    private String name;
    private String courseId;
    private int activeType;
    private int filterType;
    private int timeType;
    private boolean isChecked;

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getActiveType() {
        return activeType;
    }

    public void setActiveType(int activeType) {
        this.activeType = activeType;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Leaves the strings null, the ints 0 and isChecked false.
     */
    public FilterItemBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order is name, activeType, filterType, timeType, courseId, isChecked, which
        // differs from the field order; the Parcel constructor must follow this one.
        dest.writeString(this.name);
        dest.writeInt(this.activeType);
        dest.writeInt(this.filterType);
        dest.writeInt(this.timeType);
        dest.writeString(this.courseId);
        // The flag travels as a byte, 1 for true and 0 for false.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    protected FilterItemBean(Parcel in) {
        this.name = in.readString();
        this.activeType = in.readInt();
        this.filterType = in.readInt();
        this.timeType = in.readInt();
        this.courseId = in.readString();
        // Any non-zero byte reads back as true.
        this.isChecked = in.readByte() != 0;
    }
}
