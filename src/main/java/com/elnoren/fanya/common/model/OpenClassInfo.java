/*
 * Read-only bean for a class session's projected file, passed between Android components in a
 * Parcel. The class has getters but no setters, so within this class only the Parcel constructor
 * assigns the fields. writeToParcel and that constructor handle the ten fields in one fixed order:
 * id, bsid, clazzid, uid, filepath, filetype, isbegins, sfdp, sffxs, sxs. Each field is written
 * with the int or string call that matches its type.
 */
package com.elnoren.fanya.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A class in session with a projected file (PPT): bsid names the session, sxs, sffxs and sfdp are
 * its switches, isbegins tells whether it has begun.
 */
public class OpenClassInfo implements Parcelable {

    public static final Parcelable.Creator<OpenClassInfo> CREATOR = new OpenClassInfoCreator();

    private int id;
    private int bsid;
    private String clazzid;
    private String uid;
    private String filepath;
    private String filetype;
    private int isbegins;
    private int sfdp;
    private int sffxs;
    private int sxs;

    public OpenClassInfo() {
    }

    /**
     * Must read in exactly the order and types that writeToParcel writes; swapping two reads
     * misreads every field after them.
     */
    protected OpenClassInfo(Parcel in) {
        id = in.readInt();
        bsid = in.readInt();
        clazzid = in.readString();
        uid = in.readString();
        filepath = in.readString();
        filetype = in.readString();
        isbegins = in.readInt();
        sfdp = in.readInt();
        sffxs = in.readInt();
        sxs = in.readInt();
    }

    public int getId() {
        return id;
    }

    public int getBsid() {
        return bsid;
    }

    public String getClazzid() {
        return clazzid;
    }

    public String getUid() {
        return uid;
    }

    public String getFilepath() {
        return filepath;
    }

    public String getFiletype() {
        return filetype;
    }

    public int getIsbegins() {
        return isbegins;
    }

    public int getSfdp() {
        return sfdp;
    }

    public int getSffxs() {
        return sffxs;
    }

    public int getSxs() {
        return sxs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(bsid);
        dest.writeString(clazzid);
        dest.writeString(uid);
        dest.writeString(filepath);
        dest.writeString(filetype);
        dest.writeInt(isbegins);
        dest.writeInt(sfdp);
        dest.writeInt(sffxs);
        dest.writeInt(sxs);
    }
}
