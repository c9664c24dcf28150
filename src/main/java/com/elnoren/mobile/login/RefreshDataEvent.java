/*
 * Parcelable event carrying a status type and a message text. writeToParcel writes the int before
 * the string, and the parcel constructor reads them back in that order, so both sides must change
 * together when fields are added.
 */
package com.elnoren.mobile.login;

import android.os.Parcel;
import android.os.Parcelable;

public class RefreshDataEvent implements Parcelable {

    /**
     * Leaves statusType at 0 and message null.
     */
    public RefreshDataEvent() {

    }

    public RefreshDataEvent(int statusType, String message) {
        this.statusType = statusType;
        this.message = message;
    }

    /**
     * Reads statusType before message, matching the write order in writeToParcel.
     */
    protected RefreshDataEvent(Parcel in) {
        statusType = in.readInt();
        message = in.readString();
    }

    public static final Creator<RefreshDataEvent> CREATOR = new RefreshDataEventCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(statusType);
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    private int statusType;
    private String message;

    public int getStatusType() {
        return statusType;
    }

    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
