/*
 * Carries one department record between screens through a Parcel, and otherwise through plain
 * getters and setters. The Parcel constructor reads the nine fields back in the sequence
 * writeToParcel puts them in. A mismatch in order or type shifts every later value. The boolean
 * canDel travels as a single byte.
 */
package com.elnoren.mobile.contacts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One department of the unit directory (table contact_department); custom=1 marks a department
 * that a user built himself.
 */
public class ContactsDepartmentInfo implements Parcelable {

    /**
     * The Parcelable framework finds this static field by name when unpacking, for example for
     * getParcelableExtra("dept") in BuildDeptActivity.
     */
    public static final Creator<ContactsDepartmentInfo> CREATOR = new ContactsDepartmentInfoCreator();

    private String id;
    private String name;
    private int level;
    private String pid;
    private int type;
    private int custom;
    private int creatorid;
    private int usercount;
    private boolean canDel;

    /**
     * Leaves the strings null, the numbers 0 and canDel false until the setters fill them.
     */
    public ContactsDepartmentInfo() {
    }

    /**
     * Field order must match writeToParcel.
     */
    protected ContactsDepartmentInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        level = in.readInt();
        pid = in.readString();
        type = in.readInt();
        custom = in.readInt();
        creatorid = in.readInt();
        usercount = in.readInt();
        // Any nonzero byte reads as true. writeToParcel only writes 0 or 1.
        canDel = in.readByte() != 0;
    }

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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCustom() {
        return custom;
    }

    public void setCustom(int custom) {
        this.custom = custom;
    }

    public int getCreatorid() {
        return creatorid;
    }

    public void setCreatorid(int creatorid) {
        this.creatorid = creatorid;
    }

    public int getUsercount() {
        return usercount;
    }

    public void setUsercount(int usercount) {
        this.usercount = usercount;
    }

    public boolean isCanDel() {
        return canDel;
    }

    public void setCanDel(boolean canDel) {
        this.canDel = canDel;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString writes a null marker for a null string, and readString returns null
        // for it, so id, name and pid may be unset.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(level);
        dest.writeString(pid);
        dest.writeInt(type);
        dest.writeInt(custom);
        dest.writeInt(creatorid);
        dest.writeInt(usercount);
        dest.writeByte((byte) (canDel ? 1 : 0));
    }
}
