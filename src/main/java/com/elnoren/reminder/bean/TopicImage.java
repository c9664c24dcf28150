/*
 * A Parcelable holder of one image URL; writeToParcel writes the single string and the Parcel
 * constructor reads it back, so both must keep the same order of fields.
 */
package com.elnoren.reminder.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image of a notice attachment.
 */
public class TopicImage implements Parcelable {

    private String imgUrl;

    public TopicImage() {
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public static final Parcelable.Creator<TopicImage> CREATOR = new TopicImageCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imgUrl);
    }

    protected TopicImage(Parcel in) {
        this.imgUrl = in.readString();
    }
}
