/*
 * Passes a resource attachment's JSON content and its creator id between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel handle the two strings in one fixed order,
 * and CREATOR rebuilds instances through that constructor.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A subscribed resource sent as an attachment; content is the resource as JSON.
 */
public class AttResource implements Parcelable {
    private String content;
    private String creatorId;

    public AttResource() {
    }

    /**
     * Reads content, then creatorId. This must match the write order, or the two values come back
     * swapped.
     */
    protected AttResource(Parcel in) {
        content = in.readString();
        creatorId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(creatorId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AttResource> CREATOR = new AttResourceCreator();

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }
}
