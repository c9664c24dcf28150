/*
 * Pairs an int resource id with a name string and a description, and copies the three through a
 * Parcel.
 */
package com.elnoren.mobile.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One expression (emoji) picture: its drawable, the name sent in a message, and its description.
 */
public class ExpressionInfo implements Parcelable {
    public static final Parcelable.Creator<ExpressionInfo> CREATOR = new ExpressionInfoCreator();

    /**
     * An Android resource id, meaningful only inside the app build that produced it.
     */
    private int resId;
    private String resName;
    private String description;

    public ExpressionInfo() {
    }

    /**
     * Reads resId, resName and description in the order writeToParcel writes them.
     */
    ExpressionInfo(Parcel in) {
        resId = in.readInt();
        resName = in.readString();
        description = in.readString();
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int goes first; the constructor reads it before the two strings.
        dest.writeInt(resId);
        dest.writeString(resName);
        dest.writeString(description);
    }
}
