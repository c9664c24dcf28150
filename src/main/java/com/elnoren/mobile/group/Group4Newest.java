/*
 * Narrows Group for the newest-activity feed without adding fields, so it shares Group's parcel
 * layout and writeToParcel.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;

/**
 * The group of an item of the newest-activity feed.
 */
public class Group4Newest extends Group {

    public Group4Newest() {
    }

    protected Group4Newest(Parcel in) {
        super(in);
    }

    /**
     * Hides Group.CREATOR, so unparceling by class gives a Group4Newest.
     */
    public static final Creator<Group4Newest> CREATOR = new Creator<Group4Newest>() {
        @Override
        public Group4Newest createFromParcel(Parcel source) {
            return new Group4Newest(source);
        }

        @Override
        public Group4Newest[] newArray(int size) {
            return new Group4Newest[size];
        }
    };
}
