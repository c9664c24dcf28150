/*
 * Carries a course class-test attachment (work id, title, logo, URL and toolbar type) between
 * components as a Parcelable. writeToParcel writes the five fields in a fixed order, and the
 * package-private Parcel constructor reads them back in that same order. Any new field must
 * therefore be added at the same position in both.
 */
package com.elnoren.mobile.chat.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A class test of a course (the "att_course_ceyan" of an attachment).
 */
public class AttCourseCeyan implements Parcelable {
    /**
     * The platform looks this static field up by its name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<AttCourseCeyan> CREATOR = new AttCourseCeyanCreator();

    private String workid;
    private String title;
    private String logo;
    private String url;
    private int toolbarType;

    public AttCourseCeyan() {
    }

    AttCourseCeyan(Parcel in) {
        workid = in.readString();
        title = in.readString();
        logo = in.readString();
        url = in.readString();
        toolbarType = in.readInt();
    }

    public String getWorkid() {
        return workid;
    }

    public void setWorkid(String workid) {
        this.workid = workid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getToolbarType() {
        return toolbarType;
    }

    public void setToolbarType(int toolbarType) {
        this.toolbarType = toolbarType;
    }

    @Override
    public int describeContents() {
        // 0 means the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(workid);
        dest.writeString(title);
        dest.writeString(logo);
        dest.writeString(url);
        dest.writeInt(toolbarType);
    }
}
