package com.elnoren.mobile.note;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Server version record for one note, used to compare note versions and see deletions.
 */
public class NoteVersion implements Parcelable {

    /**
     * The cid.
     */
    private String noteCid;

    /**
     * The version.
     */
    private int version;

    /**
     * The deleted flag.
     */
    private int deleted;

    public NoteVersion() {
    }

    /**
     * Reads in the order writeToParcel writes: cid, version, deleted.
     */
    public NoteVersion(Parcel in) {
        noteCid = in.readString();
        version = in.readInt();
        deleted = in.readInt();
    }

    /**
     * DescribeContents describe.
     *
     * @return 0
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Set parcel data.
     *
     * @param dest  The out parcel.
     * @param flags The write flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(noteCid);
        dest.writeInt(version);
        dest.writeInt(deleted);
    }

    /**
     * Get value for version.
     *
     * @return The value of version.
     */
    public int getVersion() {
        return version;
    }

    /**
     * Set the value for version.
     *
     * @param version The version.
     */
    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Get the value for noteCid
     *
     * @return The value of noteCid
     */
    public String getNoteCid() {
        return noteCid;
    }

    /**
     * Set the vale for noteCid
     *
     * @param noteCid The noteCid
     */
    public void setNoteCid(String noteCid) {
        this.noteCid = noteCid;
    }

    /**
     * Get value for deleted.
     *
     * @return The value of deleted.
     */
    public int getDeleted() {
        return deleted;
    }

    /**
     * Set the value for deleted.
     *
     * @param deleted The deleted.
     */
    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    /**
     * Parcelable的成员变量，必须为public成员声明.
     */
    public static final Parcelable.Creator<NoteVersion> CREATOR = new NoteVersionCreator();

}
