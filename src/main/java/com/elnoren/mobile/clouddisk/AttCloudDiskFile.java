/*
 * Holds a cloud disk file attached to a chat message and passes it between components as a
 * Parcelable. Every field is a string except isfile, which travels through the Parcel as an int.
 * writeToParcel writes fourteen values in declaration order, and the Parcel constructor reads them
 * back in the same order. Both must change together, because one misplaced field shifts every
 * later value.
 */
package com.elnoren.mobile.clouddisk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A cloud disk file sent as an attachment (att_clouddisk of an Attachment). fileSize is the size as
 * shown, size the byte count; infoJsonStr keeps the file's JSON for the receiver.
 */
public class AttCloudDiskFile implements Parcelable {
    private String fileId;
    private String name;
    private String suffix;
    private String size;
    private String fileSize;
    private boolean isfile;
    private String parentPath;
    private String downPath;
    private String icon;
    private String puid;
    private String uid;
    private String author;
    private String modtime;
    private String infoJsonStr;

    public AttCloudDiskFile() {
    }

    /**
     * Protected, so subclasses in other packages can call it when reading their own Parcel.
     */
    protected AttCloudDiskFile(Parcel in) {
        fileId = in.readString();
        name = in.readString();
        suffix = in.readString();
        size = in.readString();
        fileSize = in.readString();
        // Any int other than 1 reads as false, matching the 1/0 that writeToParcel writes.
        isfile = in.readInt() == 1;
        parentPath = in.readString();
        downPath = in.readString();
        icon = in.readString();
        puid = in.readString();
        uid = in.readString();
        author = in.readString();
        modtime = in.readString();
        infoJsonStr = in.readString();
    }

    /**
     * The order is fileId, name, suffix, size, fileSize, isfile, parentPath, downPath, icon, puid,
     * uid, author, modtime, infoJsonStr; the constructor above reads exactly this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileId);
        dest.writeString(name);
        dest.writeString(suffix);
        dest.writeString(size);
        dest.writeString(fileSize);
        dest.writeInt(isfile ? 1 : 0);
        dest.writeString(parentPath);
        dest.writeString(downPath);
        dest.writeString(icon);
        dest.writeString(puid);
        dest.writeString(uid);
        dest.writeString(author);
        dest.writeString(modtime);
        dest.writeString(infoJsonStr);
    }

    @Override
    public int describeContents() {
        // 0 means the object holds no file descriptors.
        return 0;
    }

    /**
     * The platform looks up a static field named CREATOR when rebuilding this class from a Parcel,
     * so renaming it breaks unparcelling.
     */
    public static final Parcelable.Creator<AttCloudDiskFile> CREATOR = new AttCloudDiskFileCreator();

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isfile() {
        return isfile;
    }

    public void setIsfile(boolean isfile) {
        this.isfile = isfile;
    }

    public String getParentPath() {
        return parentPath;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public String getDownPath() {
        return downPath;
    }

    public void setDownPath(String downPath) {
        this.downPath = downPath;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getModtime() {
        return modtime;
    }

    public void setModtime(String modtime) {
        this.modtime = modtime;
    }

    public String getInfoJsonStr() {
        return infoJsonStr;
    }

    public void setInfoJsonStr(String infoJsonStr) {
        this.infoJsonStr = infoJsonStr;
    }
}
