/*
 * A Parcelable record of one audio item: data, which is a file path or URL, plus title, album and
 * artist. writeToParcel writes the four strings in that order, and CREATOR reads them back in the
 * same order through the four-argument constructor, so both must change together. Only data and
 * title have accessors; album and artist are set only by that constructor and travel through
 * parcels.
 */
package com.elnoren.mobile.audioplayer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A piece of audio to play: where it is (a file path or a URL, in data) and what to show of it.
 */
public class Audio implements Parcelable {

    public static final Parcelable.Creator<Audio> CREATOR = new Parcelable.Creator<Audio>() {
        @Override
        public Audio createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads match the write order.
            return new Audio(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public Audio[] newArray(int size) {
            return new Audio[size];
        }
    };

    private String data;
    private String title;
    private String album;
    private String artist;

    public Audio() {
    }

    public Audio(String data, String title, String album, String artist) {
        this.data = data;
        this.title = title;
        this.album = album;
        this.artist = artist;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(data);
        dest.writeString(title);
        dest.writeString(album);
        dest.writeString(artist);
    }
}
