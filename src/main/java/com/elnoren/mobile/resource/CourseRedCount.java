/*
 * Value holder passed as a Parcelable: two id strings and an int count. writeToParcel and the
 * Parcel constructor use the same field order, and CREATOR rebuilds instances through that
 * constructor.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How many new messages one course (or one class of it) has for the user.
 */
public class CourseRedCount implements Parcelable {
    private String courseId;
    private String classId;
    /**
     * Stays 0 unless a setter or a parcel supplies a value.
     */
    private int count;

    public CourseRedCount() {
    }

    /**
     * Reads courseId, classId, then count. The int is read last because writeToParcel writes it
     * last, and any other order would misread every field.
     */
    protected CourseRedCount(Parcel in) {
        courseId = in.readString();
        classId = in.readString();
        count = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(courseId);
        dest.writeString(classId);
        dest.writeInt(count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CourseRedCount> CREATOR = new CourseRedCountCreator();

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
