/*
 * Holds one school record, with its ids, names, position and a list of Library objects, and
 * carries it through a Parcel. getPickerViewText gives cname as the picker label. The layout is
 * positional: writeToParcel and the Parcel constructor use the same eight-field order with the
 * library list in the middle, so a change to Library's own layout shifts every School field after
 * it. SchoolCreator, in CREATOR, calls the constructor.
 */
package com.elnoren.reserveseat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.pickerview.model.PickerViewData;

import java.util.List;

public class School implements Parcelable, PickerViewData {

    private int fid;
    private String inserttime;
    private String dongxiaoqu;
    private List<Library> librarys;
    private String simplepinyin;
    private String cname;
    private String position;
    private int cid;

    /**
     * Order: fid, inserttime, dongxiaoqu, librarys, simplepinyin, cname, position, cid. If
     * Library's writer and reader fell out of step, the misread would carry past the list into
     * simplepinyin and every field after it.
     */
    protected School(Parcel in) {
        fid = in.readInt();
        inserttime = in.readString();
        dongxiaoqu = in.readString();
        // Builds each element with Library.CREATOR. A list written as null reads back as null, and
        // an empty list as an empty ArrayList.
        librarys = in.createTypedArrayList(Library.CREATOR);
        simplepinyin = in.readString();
        cname = in.readString();
        position = in.readString();
        cid = in.readInt();
    }

    public static final Creator<School> CREATOR = new SchoolCreator();

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getInserttime() {
        return inserttime;
    }

    public void setInserttime(String inserttime) {
        this.inserttime = inserttime;
    }

    public String getDongxiaoqu() {
        return dongxiaoqu;
    }

    public void setDongxiaoqu(String dongxiaoqu) {
        this.dongxiaoqu = dongxiaoqu;
    }

    public List<Library> getLibrarys() {
        return librarys;
    }

    public void setLibrarys(List<Library> librarys) {
        this.librarys = librarys;
    }

    public String getSimplepinyin() {
        return simplepinyin;
    }

    public void setSimplepinyin(String simplepinyin) {
        this.simplepinyin = simplepinyin;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    /**
     * Returns cname, so a school with a null cname gives the picker a null label.
     */
    @Override
    public String getPickerViewText() {
        return cname;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fid);
        dest.writeString(inserttime);
        dest.writeString(dongxiaoqu);
        // Written as a count followed by each Library's own fields, with no class names, which is
        // why the reader supplies Library.CREATOR.
        dest.writeTypedList(librarys);
        dest.writeString(simplepinyin);
        dest.writeString(cname);
        dest.writeString(position);
        dest.writeInt(cid);
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
