package com.elnoren.mobile.subject.audioplayer;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The play list that a web page hands to the audio player: its title, the audios, the one to
 * start with (activeIndex) and where their local paths point (sourceType 2: under the download
 * folder).
 */
public class AudioList implements Parcelable {

    public static final Parcelable.Creator CREATOR = new AudioListCreator();

    private String title;
    private int activeIndex;
    private int sourceType;
    private ArrayList<SubjectAudioProfile> list;

    public AudioList(Parcel in) {
        title = in.readString();
        activeIndex = in.readInt();
        sourceType = in.readInt();
        list = in.createTypedArrayList(SubjectAudioProfile.CREATOR);
    }

    public String getTitle() {
        return title;
    }

    public int getActiveIndex() {
        return activeIndex;
    }

    public int getSourceType() {
        return sourceType;
    }

    public ArrayList<SubjectAudioProfile> getList() {
        return list;
    }

    public void setList(ArrayList<SubjectAudioProfile> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(activeIndex);
        dest.writeInt(sourceType);
        dest.writeTypedList(list);
    }
}
