/*
 * Parcelable wrapper around a single web link string, written and read as one string. Its only
 * constructor takes a Parcel, so it is normally built through CREATOR.
 */
package com.elnoren.mobile.subject.audioplayer;

import android.os.Parcel;
import android.os.Parcelable;

public class SourceConfig implements Parcelable {
    public String weblink;

    /**
     * The read must mirror writeToParcel; a null link round-trips as null.
     */
    protected SourceConfig(Parcel in) {
        weblink = in.readString();
    }

    public String getWeblink() {
        return weblink;
    }

    public void setWeblink(String weblink) {
        this.weblink = weblink;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(weblink);
    }

    public static final Creator<SourceConfig> CREATOR = new SourceConfigCreator();

}
