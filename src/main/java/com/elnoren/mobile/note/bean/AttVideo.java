/*
 * Describes a video attachment and copies it through a Parcel. It holds two ids, a URL, a title, a
 * size, a play length, a creation time and a suffix. The Parcel constructor and writeToParcel must
 * handle the eight fields in one shared order.
 */
package com.elnoren.mobile.note.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video carried as an attachment ("att_video"): the uploaded file's ids (objectId: the local
 * CRC, objectId2: the server's object id), its URL, title, size in bytes, play length, creation
 * time and file suffix.
 */
public class AttVideo implements Parcelable {
    /**
     * Read and written before objectId2, and the Parcel order depends on that.
     */
    private String objectId;
    private String objectId2;
    private String url;
    private String fileTitle;
    /**
     * As a long, the size can go past Integer.MAX_VALUE, which is about 2 GiB.
     */
    private long fileLength;
    private long videoLength;
    private long createTime;
    private String type;

    public AttVideo() {
    }

    /**
     * Reads four strings, then three longs, then one string, mirroring writeToParcel. If a long is
     * read where a string was written, every later read is misaligned.
     */
    protected AttVideo(Parcel in) {
        this.objectId = in.readString();
        this.objectId2 = in.readString();
        this.url = in.readString();
        this.fileTitle = in.readString();
        this.fileLength = in.readLong();
        this.videoLength = in.readLong();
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

    public String getUrl() {
        return url;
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

    public void setVideoLength(long videoLength) {
        this.videoLength = videoLength;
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
        dest.writeLong(this.videoLength);
        dest.writeLong(this.createTime);
        dest.writeString(this.type);
    }

    /**
     * Android finds this field by name to rebuild AttVideo instances from a Parcel.
     */
    public static final Parcelable.Creator<AttVideo> CREATOR = new AttVideoCreator();
}
