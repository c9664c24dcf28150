/*
 * Carries five strings about the subject a reply belongs to and moves them between screens as a
 * Parcelable. The parcel constructor and writeToParcel handle the fields in the same fixed order,
 * circleId first and openUrl last, and the nested CREATOR rebuilds objects through that
 * constructor.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The subject of a reply to the user.
 */
public class SubjectReplyMe implements Parcelable {
    /**
     * Stored as text, with no format check when it is set or read back.
     */
    private String circleId;
    private String courseName;
    private String author;
    private String cover;
    private String openUrl;

    public SubjectReplyMe() {
    }

    /**
     * The reads must stay in writeToParcel's order. Adding a field after courseName only in
     * writeToParcel would shift each later string, so author would get the new value and cover
     * would come back holding the author.
     */
    protected SubjectReplyMe(Parcel in) {
        circleId = in.readString();
        courseName = in.readString();
        author = in.readString();
        cover = in.readString();
        openUrl = in.readString();
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(circleId);
        dest.writeString(courseName);
        dest.writeString(author);
        dest.writeString(cover);
        dest.writeString(openUrl);
    }

    public static final Creator<SubjectReplyMe> CREATOR = new Creator<SubjectReplyMe>() {
        @Override
        public SubjectReplyMe createFromParcel(Parcel source) {
            return new SubjectReplyMe(source);
        }

        @Override
        public SubjectReplyMe[] newArray(int size) {
            // Returns an array of the requested size filled with nulls.
            return new SubjectReplyMe[size];
        }
    };
}
