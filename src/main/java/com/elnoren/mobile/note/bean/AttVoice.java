/*
 * Describes a voice attachment and copies it through a Parcel. It holds two ids, a URL, a title, a
 * size, a length in seconds, a creation time and a suffix. Its layout matches AttVideo field for
 * field, except that voiceLength takes the place of the video length. The Parcel constructor and
 * writeToParcel must keep one shared order.
 */
package com.elnoren.mobile.note.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A voice recording carried as an attachment ("att_voice"): the uploaded file's ids (objectId,
 * objectId2: the server's object id), URL, title, size in bytes, length in seconds, creation time
 * and file suffix.
 */
public class AttVoice implements Parcelable {
    private String objectId;
    private String objectId2;
    private String url;
    private String fileTitle;
    /**
     * As a long, the size can go past Integer.MAX_VALUE, which is about 2 GiB.
     */
    private long fileLength;
    /**
     * Whole seconds, so a 90-second clip is stored as 90.
     */
    private long voiceLength;
    private long createTime;
    private String type;

    public AttVoice() {
    }

    /**
     * Reads the strings objectId, objectId2, url and fileTitle, then the longs fileLength,
     * voiceLength and createTime, then the string type. This is exactly the order writeToParcel
     * uses, and any change must be made on both sides.
     */
    protected AttVoice(Parcel in) {
        this.objectId = in.readString();
        this.objectId2 = in.readString();
        this.url = in.readString();
        this.fileTitle = in.readString();
        this.fileLength = in.readLong();
        this.voiceLength = in.readLong();
        this.createTime = in.readLong();
        this.type = in.readString();
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectId2() {
        return objectId2;
    }

    public void setObjectId2(String objectId2) {
        this.objectId2 = objectId2;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileTitle() {
        return fileTitle;
    }

    public void setFileTitle(String fileTitle) {
        this.fileTitle = fileTitle;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public long getVoiceLength() {
        return voiceLength;
    }

    public void setVoiceLength(long voiceLength) {
        this.voiceLength = voiceLength;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.objectId);
        dest.writeString(this.objectId2);
        dest.writeString(this.url);
        dest.writeString(this.fileTitle);
        dest.writeLong(this.fileLength);
        dest.writeLong(this.voiceLength);
        dest.writeLong(this.createTime);
        dest.writeString(this.type);
    }

    /**
     * Android finds this field by name to rebuild AttVoice instances from a Parcel.
     */
    public static final Parcelable.Creator<AttVoice> CREATOR = new AttVoiceCreator();
}
