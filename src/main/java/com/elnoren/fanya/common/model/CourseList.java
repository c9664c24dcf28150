/*
 * Wraps a list of ForwardCourse objects so it can travel in an Android Parcel: writeToParcel
 * writes the list as a typed list, and the Parcel constructor rebuilds it with
 * ForwardCourse.CREATOR, so the two sides must stay in step.
 */
package com.elnoren.fanya.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The courses of a forward setting ({"data": [course...]}).
 */
public class CourseList implements Parcelable {

    public static final Parcelable.Creator<CourseList> CREATOR = new CourseListCreator();

    private List<ForwardCourse> data;

    public CourseList() {
    }

    protected CourseList(Parcel in) {
        // Reads back exactly what writeToParcel wrote, with ForwardCourse.CREATOR building each
        // element.
        data = in.createTypedArrayList(ForwardCourse.CREATOR);
    }

    public List<ForwardCourse> getData() {
        return data;
    }

    public void setData(List<ForwardCourse> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(data);
    }
}
