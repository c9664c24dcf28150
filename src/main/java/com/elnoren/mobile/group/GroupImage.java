package com.elnoren.mobile.group;

import android.os.Parcel;

/**
 * 群组图片: a group's logo, with its full and thumbnail URLs and sizes.
 */
public class GroupImage extends TopicImage {

    public GroupImage() {
    }

    protected GroupImage(Parcel in) {
        super(in);
    }

    public static final Creator<GroupImage> CREATOR = new GroupImageCreator();
}
