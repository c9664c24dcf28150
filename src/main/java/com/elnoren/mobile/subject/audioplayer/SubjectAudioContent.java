/*
 * Parcelable pair of media path strings, mp3 and mediaPathIOS, written to and read from a Parcel
 * in that order. Instances are rebuilt through CREATOR, since the only constructor takes a Parcel.
 */
package com.elnoren.mobile.subject.audioplayer;

import android.os.Parcel;
import android.os.Parcelable;

public class SubjectAudioContent implements Parcelable {
    private String mp3;
    private String mediaPathIOS;

    /**
     * The read order must mirror writeToParcel; swapping the two reads would silently swap the
     * paths, because both are strings.
     */
    protected SubjectAudioContent(Parcel in) {
        mp3 = in.readString();
        mediaPathIOS = in.readString();
    }

    public String getMp3() {
        return mp3;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }

    public String getMediaPathIOS() {
        return mediaPathIOS;
    }

    public void setMediaPathIOS(String mediaPathIOS) {
        this.mediaPathIOS = mediaPathIOS;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // mp3 goes first, then mediaPathIOS; the constructor above depends on this order.
        dest.writeString(mp3);
        dest.writeString(mediaPathIOS);

    }

    public static final Creator<SubjectAudioContent> CREATOR = new SubjectAudioContentCreator();


}
