/*
 * Carries the six string fields of one course-chapter entry, among them course and class ids, a
 * course name and an image link. Each field is public, has matching accessors and carries @Expose,
 * so Gson setups that exclude unannotated fields still read and write them. The parcel layout is
 * the six strings in declaration order. ChatCourseInfo appends its own fields after this block.
 */
package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class AttCourseInfo implements Parcelable {
    public static final Creator<AttCourseInfo> CREATOR = new AttCourseInfoCreator();

    @Expose
    public String bbsid;
    @Expose
    public String courseid;
    @Expose
    public String classid;
    @Expose
    public String coursename;
    @Expose
    public String imageUrl;
    @Expose
    public String teacherfactor;

    public String getBbsid() {
        return bbsid;
    }

    public void setBbsid(String bbsid) {
        this.bbsid = bbsid;
    }

    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getCoursename() {
        return coursename;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTeacherfactor() {
        return teacherfactor;
    }

    public void setTeacherfactor(String teacherfactor) {
        this.teacherfactor = teacherfactor;
    }

    public AttCourseInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bbsid);
        dest.writeString(this.courseid);
        dest.writeString(this.classid);
        dest.writeString(this.coursename);
        dest.writeString(this.imageUrl);
        dest.writeString(this.teacherfactor);
    }

    /**
     * Protected so that ChatCourseInfo can call it through super(in) before reading its own
     * fields.
     */
    protected AttCourseInfo(Parcel in) {
        this.bbsid = in.readString();
        this.courseid = in.readString();
        this.classid = in.readString();
        this.coursename = in.readString();
        this.imageUrl = in.readString();
        this.teacherfactor = in.readString();
    }

}
