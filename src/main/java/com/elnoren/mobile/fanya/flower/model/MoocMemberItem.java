/*
 * Carries a member's four identifiers between Android components as a Parcelable. writeToParcel
 * writes fid, uid, classId and courseId as strings, and the Parcel constructor reads them back in
 * that same order.
 */
package com.elnoren.mobile.fanya.flower.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member of a course class whose petals (scores) are asked for: school, user, class and course.
 */
public class MoocMemberItem implements Parcelable {

    public static final Parcelable.Creator<MoocMemberItem> CREATOR = new MoocMemberItemCreator();

    private String fid;
    private String uid;
    private String classId;
    private String courseId;

    public MoocMemberItem(String fid, String uid, String classId, String courseId) {
        this.fid = fid;
        this.uid = uid;
        this.classId = classId;
        this.courseId = courseId;
    }

    /**
     * The reads must follow the write order. Java evaluates the arguments left to right, so the
     * strings arrive as fid, uid, classId, courseId.
     */
    MoocMemberItem(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fid);
        dest.writeString(uid);
        dest.writeString(classId);
        dest.writeString(courseId);
    }
}
