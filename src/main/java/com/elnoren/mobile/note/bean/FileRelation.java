/*
 * Links a remote file url to a local path, with a crc string, suffix and object id, and parcels
 * all five as strings in one fixed order.
 */
package com.elnoren.mobile.note.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FileRelation implements Parcelable {
    private String url;
    private String localPath;
    private String crc;
    private String suffix;
    private String objectid;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getCrc() {
        return crc;
    }

    public void setCrc(String crc) {
        this.crc = crc;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getObjectid() {
        return objectid;
    }

    public void setObjectid(String objectid) {
        this.objectid = objectid;
    }

    /**
     * Starts with all five fields null.
     */
    public FileRelation() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these five strings in the same order, url first; reordering
        // one side alone swaps values between fields without any error, since every slot has the
        // same type.
        dest.writeString(this.url);
        dest.writeString(this.localPath);
        dest.writeString(this.crc);
        dest.writeString(this.suffix);
        dest.writeString(this.objectid);
    }

    protected FileRelation(Parcel in) {
        this.url = in.readString();
        this.localPath = in.readString();
        this.crc = in.readString();
        this.suffix = in.readString();
        this.objectid = in.readString();
    }

    /**
     * FileRelationCreator hands the Parcel to the protected constructor above.
     */
    public static final Parcelable.Creator<FileRelation> CREATOR = new FileRelationCreator();
}
