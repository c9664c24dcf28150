/*
 * Describes one cloud-disk entry: id, name, suffix, type, size, an isfile flag, fileNum, paths,
 * icon, owner and author ids, and a modification time. It can be written to a Parcel and rebuilt
 * from one. writeToParcel and the Parcel constructor walk all fourteen fields in one fixed order,
 * and CREATOR rebuilds instances through that constructor.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A cloud disk file saved as a subscription (cataid 100000019); the resource content holds it as
 * JSON with these field names.
 */
public class YunPan implements Parcelable {
    private String id;
    private String name;
    private String suffix;
    private String filetype;
    /**
     * Kept as a String, so whatever form the size arrives in is stored and returned unchanged; no
     * arithmetic is done on it here.
     */
    private String size;
    /**
     * Its getter is isfile() and its setter setIsfile(), following the field name rather than the
     * usual getter pattern.
     */
    private boolean isfile;
    private int fileNum;
    private String parentPath;
    private String downPath;
    private String icon;
    private String puid;
    private String author;
    private String authorUID;
    private String modtime;

    public YunPan() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A field added to one method
     * and not the other misaligns every value after it; for example, a string would be read where
     * fileNum's int was written.
     */
    protected YunPan(Parcel in) {
        id = in.readString();
        name = in.readString();
        suffix = in.readString();
        filetype = in.readString();
        size = in.readString();
        // Read back from the int that writeToParcel wrote: 1 gives true, and any other value, such
        // as 0, gives false.
        isfile = in.readInt() == 1;
        fileNum = in.readInt();
        parentPath = in.readString();
        downPath = in.readString();
        icon = in.readString();
        puid = in.readString();
        author = in.readString();
        authorUID = in.readString();
        modtime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(suffix);
        dest.writeString(filetype);
        dest.writeString(size);
        // Written as 1 or 0 because the constructor treats only 1 as true.
        dest.writeInt(isfile ? 1 : 0);
        dest.writeInt(fileNum);
        dest.writeString(parentPath);
        dest.writeString(downPath);
        dest.writeString(icon);
        dest.writeString(puid);
        dest.writeString(author);
        dest.writeString(authorUID);
        dest.writeString(modtime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel builds each instance through the Parcel constructor, so the field order
     * there applies. newArray only allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<YunPan> CREATOR = new Parcelable.Creator<YunPan>() {
        @Override
        public YunPan createFromParcel(Parcel in) {
            return new YunPan(in);
        }

        @Override
        public YunPan[] newArray(int size) {
            return new YunPan[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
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
}
