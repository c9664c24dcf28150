/*
 * Holds one library record as plain fields with getters and setters, and lets it pass between
 * Android components by writing its seven fields to a Parcel and rebuilding them in the Parcel
 * constructor. LibraryCreator, stored in CREATOR, calls that constructor. The Parcel format is
 * positional, so writeToParcel and the constructor must list the fields in the same order with
 * matching int and string calls.
 */
package com.elnoren.reserveseat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.pickerview.model.PickerViewData;

public class Library implements Parcelable, PickerViewData {

    private int fid;
    private String lname;
    private String pinyin;
    private String simplepinyin;
    private int lid;
    private String position;
    private String cname;

    /**
     * Reads in exactly the order writeToParcel writes: fid, lname, pinyin, simplepinyin, lid,
     * position, cname. Swapping pinyin and simplepinyin on only one side would load each value
     * into the other field without any error.
     */
    protected Library(Parcel in) {
        fid = in.readInt();
        lname = in.readString();
        pinyin = in.readString();
        simplepinyin = in.readString();
        lid = in.readInt();
        position = in.readString();
        cname = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild Library objects, and School passes it
     * to createTypedArrayList for its library list.
     */
    public static final Creator<Library> CREATOR = new LibraryCreator();

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getSimplepinyin() {
        return simplepinyin;
    }

    public void setSimplepinyin(String simplepinyin) {
        this.simplepinyin = simplepinyin;
    }

    public int getLid() {
        return lid;
    }

    public void setLid(int lid) {
        this.lid = lid;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    /**
     * Gives the picker lname as the label, so a null lname yields a null label.
     */
    @Override
    public String getPickerViewText() {
        return lname;
    }

    /**
     * writeString accepts null, and the constructor's readString returns it as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fid);
        dest.writeString(lname);
        dest.writeString(pinyin);
        dest.writeString(simplepinyin);
        dest.writeInt(lid);
        dest.writeString(position);
        dest.writeString(cname);
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
