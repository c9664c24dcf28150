/*
 * Parcelable snapshot of what the subject player is playing: a source type, the active media id
 * and a nested ControlConfig. SubjectAudioPlayer.getPlayStatus builds it, and applyPlayStatus
 * reads only its ControlConfig.
 */
package com.elnoren.mobile.subject.audioplayer;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayStatus implements Parcelable {
    private int sourceType;//1 频道 2 专题 3表达 4  个人
    private String mediaId;
    private ControlConfig controlConfig;

    /**
     * Fields are read in the exact order writeToParcel writes them (int, string, nested
     * parcelable); ControlConfig's class loader is passed so the nested object can be rebuilt.
     */
    protected PlayStatus(Parcel in) {
        sourceType = in.readInt();
        mediaId = in.readString();
        controlConfig = in.readParcelable(ControlConfig.class.getClassLoader());
    }

    public PlayStatus() {

    }


    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public ControlConfig getControlConfig() {
        return controlConfig;
    }

    public void setControlConfig(ControlConfig controlConfig) {
        this.controlConfig = controlConfig;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sourceType);
        dest.writeString(mediaId);
        // A null controlConfig is written as null and read back as null, which applyPlayStatus
        // tolerates.
        dest.writeParcelable(controlConfig,flags);
    }

    public static final Creator<PlayStatus> CREATOR = new PlayStatusCreator();


}
