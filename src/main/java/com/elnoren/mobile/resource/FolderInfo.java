/*
 * Holds the data for one folder or website resource entry, with plain getters and setters and
 * Android Parcelable support so instances can be passed through a Parcel. Equality and hashing use
 * only cfid, subsCount and folderName, so the remaining fields do not affect them. writeToParcel
 * and the Parcel constructor rely on one shared field order, and the two must be changed together.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Encapsulates a view for a workset, includes folder and website resources.
 */

public class FolderInfo implements Parcelable {
    public static final int IS_WEB_FOLDER = 0;

    private long cfid;
    private String folderName;
    private String uid;
    private String unitId;
    private String logopath;
    private int subsCount;
    private int useClientTool;

    private int hasSubItem;
    private long pid;
    private String resurl;
    private int shareType;

    public long getCfid() {
        return cfid;
    }

    public void setCfid(long cfid) {
        this.cfid = cfid;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getSubsCount() {
        return subsCount;
    }

    public void setSubsCount(int subsCount) {
        this.subsCount = subsCount;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getResurl() {
        return resurl;
    }

    public void setResurl(String resurl) {
        this.resurl = resurl;
    }

    public int getUseClientTool() {
        return useClientTool;
    }

    public void setUseClientTool(int useClientTool) {
        this.useClientTool = useClientTool;
    }

    public int getHasSubItem() {
        return hasSubItem;
    }

    public void setHasSubItem(int hasSubItem) {
        this.hasSubItem = hasSubItem;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getLogopath() {
        return logopath;
    }

    public void setLogopath(String logopath) {
        this.logopath = logopath;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }


    /**
     * Only cfid, subsCount and folderName are compared, so two objects that differ only in pid,
     * resurl, shareType or the other fields count as equal; a null folderName matches only another
     * null folderName.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FolderInfo that = (FolderInfo) o;

        if (cfid != that.cfid) return false;
        if (subsCount != that.subsCount) return false;
        if (folderName != null ? !folderName.equals(that.folderName) : that.folderName != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit cfid into an int by XORing its high and low halves; for example, cfid =
        // 2^32 + 5 gives 1 ^ 5 = 4.
        int result = (int) (cfid ^ (cfid >>> 32));
        // Hashes the same three fields that equals compares, so equal objects always get the same
        // hash code.
        result = 31 * result + (folderName != null ? folderName.hashCode() : 0);
        result = 31 * result + subsCount;
        return result;
    }

    /**
     * Android requires a static field with exactly this name when it rebuilds a Parcelable from a
     * Parcel.
     */
    public static final Parcelable.Creator<FolderInfo> CREATOR = new FolderInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores values without field names, so this write order (two longs, a string, an
        // int, four strings, three ints) must match the read order in the Parcel constructor
        // exactly.
        dest.writeLong(cfid);
        dest.writeLong(pid);
        dest.writeString(folderName);
        dest.writeInt(subsCount);
        dest.writeString(uid);
        dest.writeString(unitId);
        dest.writeString(logopath);
        dest.writeString(resurl);
        dest.writeInt(hasSubItem);
        dest.writeInt(useClientTool);
        dest.writeInt(shareType);
    }


    /**
     * Numeric fields start at 0 and string fields start as null until the setters are called.
     */
    public FolderInfo() {
    }

    /**
     * Reads fields in the same sequence writeToParcel wrote them; reordering either side would put
     * values into the wrong fields.
     */
    protected FolderInfo(Parcel in) {
        this.cfid = in.readLong();
        this.pid = in.readLong();
        this.folderName = in.readString();
        this.subsCount = in.readInt();
        this.uid = in.readString();
        this.unitId = in.readString();
        this.logopath = in.readString();
        this.resurl = in.readString();
        this.hasSubItem = in.readInt();
        this.useClientTool = in.readInt();
        this.shareType = in.readInt();
    }
}
