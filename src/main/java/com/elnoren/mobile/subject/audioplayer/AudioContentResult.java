/*
 * Carries the server's answer for an audio's play source across a Parcel. The constructor reads
 * result, msg and data in the same order that writeToParcel writes them, so the two must always
 * change together.
 */
package com.elnoren.mobile.subject.audioplayer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The answer that gives where an audio of a subject is played from: {"result": 1, "msg": "...",
 * "data": {"mp3": "..."}}.
 */
public class AudioContentResult implements Parcelable {

    public static final Parcelable.Creator CREATOR = new AudioContentResultCreator();

    private int result;
    private String msg;
    private SubjectAudioContent data;

    public AudioContentResult(Parcel in) {
        result = in.readInt();
        msg = in.readString();
        // The nested content is rebuilt with its own class's loader.
        data = in.readParcelable(SubjectAudioContent.class.getClassLoader());
    }

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public SubjectAudioContent getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(result);
        dest.writeString(msg);
        dest.writeParcelable(data, flags);
    }
}
