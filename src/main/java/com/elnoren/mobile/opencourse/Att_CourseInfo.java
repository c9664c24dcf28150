package com.elnoren.mobile.opencourse;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A course (lesson) attached to a message or topic: its name, cover, teacher and address.
 */
public class Att_CourseInfo implements Parcelable {

    public static final Parcelable.Creator CREATOR = new AttCourseInfoCreator();

    private String id;
    private String uid;
    private String uname;
    private String loginname;
    private String name;
    private String imageurl;
    private String surl;

    public Att_CourseInfo() {
    }

    public Att_CourseInfo(Parcel in) {
        id = in.readString();
        uid = in.readString();
        uname = in.readString();
        loginname = in.readString();
        name = in.readString();
        imageurl = in.readString();
        surl = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getSurl() {
        return surl;
    }

    public void setSurl(String surl) {
        this.surl = surl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(uname);
        dest.writeString(loginname);
        dest.writeString(name);
        dest.writeString(imageurl);
        dest.writeString(surl);
    }
}
