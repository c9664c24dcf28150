/*
 * Holds a course's id, name, image URL and teacherfactor as a plain bean that can be parceled.
 * writeToParcel writes the four strings in a fixed order and the Parcel constructor reads them
 * back in that same order, so adding or moving a field means changing both methods together.
 */
package com.elnoren.fanya.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The course of a forwarded course or chapter.
 */
public class ForwardCourse implements Parcelable {

    /**
     * Android looks up this static CREATOR field by name when it rebuilds a ForwardCourse from a
     * Parcel; CourseList also passes it in to rebuild its list elements.
     */
    public static final Parcelable.Creator<ForwardCourse> CREATOR = new ForwardCourseCreator();

    private String id;
    private String name;
    private String imageurl;
    private String teacherfactor;

    public ForwardCourse() {
    }

    protected ForwardCourse(Parcel in) {
        id = in.readString();
        name = in.readString();
        imageurl = in.readString();
        teacherfactor = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getTeacherfactor() {
        return teacherfactor;
    }

    public void setTeacherfactor(String teacherfactor) {
        this.teacherfactor = teacherfactor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(imageurl);
        dest.writeString(teacherfactor);
    }
}
