/*
 * Holds a finished recording's file name, absolute path and length in seconds. RecorderActivity
 * returns it as a Serializable. It is also Parcelable, with writeToParcel and the Parcel
 * constructor handling the fields in the same order.
 */
package com.elnoren.mobile.graphicwork;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UploadRecorderInfo implements
        Parcelable, Serializable {

    private String audioName; //音频文件名称

    private long audioLegth;//音频文件时长

    private String audioPath;//音频文件地址

    /**
     * Reads name, path and length in exactly the order writeToParcel writes them; changing one
     * order without the other mixes up the fields.
     */
    protected UploadRecorderInfo(Parcel parcel) {
        audioName = parcel.readString();
        audioPath = parcel.readString();
        audioLegth = parcel.readLong();
    }

    public UploadRecorderInfo() {
    }

    /**
     * Android rebuilds Parcelable objects through a public static field that must be named
     * CREATOR.
     */
    public static final Parcelable.Creator<UploadRecorderInfo> CREATOR = new UploadRecorderInfoCreator();

    @Override
    public int describeContents()
    {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeString(audioName);
        parcel.writeString(audioPath);
        parcel.writeLong(audioLegth);
    }


    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public long getAudioLegth() {
        return audioLegth;
    }

    public void setAudioLegth(long audioLegth) {
        this.audioLegth = audioLegth;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    @Override
    public String toString() {
        return "UploadGraphicWorkInfo{" +
                "audioLegth=" + audioLegth +
                ", audioName='" + audioName + '\'' +
                ", audioPath='" + audioPath + '\'' +
                '}';
    }
}
