/*
 * Represents one cloud disk entry and moves it between components as a Parcelable. An instance can
 * be built in three ways: empty for setters, from the detail request's JSONObject, or from a
 * Parcel. The JSON constructor reads every field with the org.json opt methods, so a missing key
 * never throws. writeToParcel and the Parcel constructor share one fixed order of seventeen
 * values, with the two flags written as ints.
 */
package com.elnoren.mobile.clouddisk;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A file or folder of the user's cloud disk, as the cloud disk API lists it (Gson maps the JSON by
 * field name). parentPath is the item's full path in the disk; isfile is false for folders, whose
 * fileNum counts their entries.
 */
public class CloudDiskFile implements Parcelable {
    private String id;
    private String fileId;
    private String objectId;
    private String name;
    private String suffix;
    private String size;
    private boolean isfile;
    private boolean isempty;
    private int fileNum;
    private String parentPath;
    private String downPath;
    private String icon;
    private String puid;
    private String author;
    private String authorUID;
    private String modtime;
    private String crc;

    public CloudDiskFile() {
    }

    /** A file as the cloud disk's detail request returns it. */
    public CloudDiskFile(JSONObject json) {
        // Missing keys give a default instead of an exception: false for the flags and 0 for
        // fileNum. Key names must match the JSON exactly, including the casing of authorUID.
        id = json.optString("id");
        fileId = json.optString("fileId");
        objectId = json.optString("objectId");
        name = json.optString("name");
        suffix = json.optString("suffix");
        size = json.optString("size");
        isfile = json.optBoolean("isfile");
        isempty = json.optBoolean("isempty");
        // For a folder this is its entry count. A missing key reads as 0, the same as an empty
        // folder.
        fileNum = json.optInt("fileNum");
        parentPath = json.optString("parentPath");
        downPath = json.optString("downPath");
        icon = json.optString("icon");
        puid = json.optString("puid");
        author = json.optString("author");
        authorUID = json.optString("authorUID");
        modtime = json.optString("modtime");
        crc = json.optString("crc");
    }

    /**
     * Reads in exactly the order writeToParcel writes, so a new field needs the same position in
     * both.
     */
    protected CloudDiskFile(Parcel in) {
        id = in.readString();
        fileId = in.readString();
        objectId = in.readString();
        name = in.readString();
        suffix = in.readString();
        size = in.readString();
        // Only 1 reads as true, matching the 1/0 that writeToParcel writes for both flags.
        isfile = in.readInt() == 1;
        isempty = in.readInt() == 1;
        fileNum = in.readInt();
        parentPath = in.readString();
        downPath = in.readString();
        icon = in.readString();
        puid = in.readString();
        author = in.readString();
        authorUID = in.readString();
        modtime = in.readString();
        crc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is id, fileId, objectId, name, suffix, size, isfile, isempty, fileNum,
        // parentPath, downPath, icon, puid, author, authorUID, modtime, crc.
        dest.writeString(id);
        dest.writeString(fileId);
        dest.writeString(objectId);
        dest.writeString(name);
        dest.writeString(suffix);
        dest.writeString(size);
        dest.writeInt(isfile ? 1 : 0);
        dest.writeInt(isempty ? 1 : 0);
        dest.writeInt(fileNum);
        dest.writeString(parentPath);
        dest.writeString(downPath);
        dest.writeString(icon);
        dest.writeString(puid);
        dest.writeString(author);
        dest.writeString(authorUID);
        dest.writeString(modtime);
        dest.writeString(crc);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    /**
     * The platform finds this static field by its name CREATOR to rebuild instances; the Creator
     * itself is a separate class.
     */
    public static final Parcelable.Creator<CloudDiskFile> CREATOR = new CloudDiskFileCreator();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getObjectId() {
        return objectId;
    }

    /**
     * Returns the same field as getObjectId, so changing one getter without the other makes them
     * disagree.
     */
    public String getObjectid() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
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

    public boolean isfile() {
        return isfile;
    }

    public void setIsfile(boolean isfile) {
        this.isfile = isfile;
    }

    /**
     * isempty comes only from the JSON, a Parcel or a setter; nothing here derives it from
     * fileNum.
     */
    public boolean isempty() {
        return isempty;
    }

    public void setIsempty(boolean isempty) {
        this.isempty = isempty;
    }

    public int getFileNum() {
        return fileNum;
    }

    public void setFileNum(int fileNum) {
        this.fileNum = fileNum;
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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorUID() {
        return authorUID;
    }

    public void setAuthorUID(String authorUID) {
        this.authorUID = authorUID;
    }

    public String getModtime() {
        return modtime;
    }

    public void setModtime(String modtime) {
        this.modtime = modtime;
    }

    public String getCrc() {
        return crc;
    }

    public void setCrc(String crc) {
        this.crc = crc;
    }
}
