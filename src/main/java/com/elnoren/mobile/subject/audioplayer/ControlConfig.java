/*
 * Parcelable holder for a single play-state int. SubjectAudioPlayer.getPlayStatus fills it with 1
 * or 0, and applyPlayStatus pauses on 1 and plays on any other value.
 */
package com.elnoren.mobile.subject.audioplayer;

import android.os.Parcel;
import android.os.Parcelable;

public class ControlConfig implements Parcelable {
    private int playState;//0 表示播放 1 表示暂停

    /**
     * Reads the one int that writeToParcel writes; both sides must stay in step.
     */
    protected ControlConfig(Parcel in) {
        playState = in.readInt();
    }

    public ControlConfig() {

    }


    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(playState);
    }

    public static final Creator<ControlConfig> CREATOR = new ControlConfigCreator();

}
