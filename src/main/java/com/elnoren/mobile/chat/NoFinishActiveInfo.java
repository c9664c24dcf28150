/*
 * Bundles a count, a link and an optional NoFinishLiveInfo, and copies all three through a Parcel,
 * writing the nested object with writeParcelable so it rebuilds through its own CREATOR.
 */
package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The unfinished activities of a course chat: how many, where to see them, and the one live
 * broadcast when there is only one.
 */
public class NoFinishActiveInfo implements Parcelable {
    public static final Parcelable.Creator<NoFinishActiveInfo> CREATOR = new NoFinishActiveInfoCreator();

    private int count;
    private String href;
    private NoFinishLiveInfo description;

    public NoFinishActiveInfo() {
    }

    NoFinishActiveInfo(Parcel in) {
        count = in.readInt();
        href = in.readString();
        // The NoFinishLiveInfo class loader lets the Parcel find the nested CREATOR; a null
        // description written by writeParcelable reads back as null.
        description = in.readParcelable(NoFinishLiveInfo.class.getClassLoader());
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public NoFinishLiveInfo getDescription() {
        return description;
    }

    public void setDescription(NoFinishLiveInfo description) {
        this.description = description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeString(href);
        // Passes the caller's flags on to the nested object; the order count, href, description
        // must match the Parcel constructor.
        dest.writeParcelable(description, flags);
    }
}
