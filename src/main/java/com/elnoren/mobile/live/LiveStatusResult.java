/*
 * A Parcelable wrapper for a status response: a message and a list of LiveStatus. The list is
 * written as a typed list and rebuilt through LiveStatus.CREATOR.
 */
package com.elnoren.mobile.live;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LiveStatusResult implements Parcelable {
    private String message;
    private List<LiveStatus> data;

    public LiveStatusResult() {
    }

    protected LiveStatusResult(Parcel in) {
        message = in.readString();
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        data = in.createTypedArrayList(LiveStatus.CREATOR);
    }

    public static final Creator<LiveStatusResult> CREATOR = new LiveStatusResultCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeTypedList(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<LiveStatus> getData() {
        return data;
    }

    public void setData(List<LiveStatus> data) {
        this.data = data;
    }

}
