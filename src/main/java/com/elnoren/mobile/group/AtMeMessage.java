/*
 * Holds a single mention count as a Parcelable, written and read as one int so that the Parcel
 * constructor and writeToParcel stay in step.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Number of new messages that mention the user.
 */
public class AtMeMessage implements Parcelable {
    private int count;

    public AtMeMessage() {
    }

    protected AtMeMessage(Parcel in) {
        count = in.readInt();
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
    }

    /**
     * Android finds this public static field by name to rebuild an AtMeMessage from a Parcel.
     */
    public static final Creator<AtMeMessage> CREATOR = new AtMeMessageCreator();
}
