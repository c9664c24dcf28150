/*
 * Carries one mission between components as a Parcelable with read-only fields. The only
 * constructor takes a Parcel, so instances come from the CREATOR or a parcel, and writeToParcel
 * writes title, content, courseId, classId and puid in the order the constructor reads them.
 */
package com.elnoren.mobile.fanya;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A task (mission) that a teacher edits or a student does: its title, content and where it
 * belongs.
 */
public class MissionTask implements Parcelable {

    public static final Parcelable.Creator CREATOR = new MissionTaskCreator();

    private String title;
    private String content;
    private String courseId;
    private String classId;
    private String puid;

    public MissionTask(Parcel in) {
        title = in.readString();
        content = in.readString();
        courseId = in.readString();
        classId = in.readString();
        puid = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getClassId() {
        return classId;
    }

    public String getPuid() {
        return puid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order matched with the constructor; a swap would hand classId to courseId and
        // the like on the reading side.
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(courseId);
        dest.writeString(classId);
        dest.writeString(puid);
    }
}
