/*
 * Carries one reward entry as nine flat fields and parcels them for passing between Android
 * components. The Parcel constructor and writeToParcel share one fixed field order, and the
 * accessors only read and store, with no checks.
 */
package com.elnoren.mobile.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user who gave a reward to a topic or note, with the amount and time.
 */
public class RewardListUserBean implements Parcelable {
    private int uid;
    private String puid;
    private String fid;
    private String name;
    private String photo;
    private int sex;
    private String schoolName;
    /**
     * The fee and dstime values are kept as text, so this class does no number or time parsing or
     * formatting; a null value parcels back as null.
     */
    private String fee;
    private String dstime;

    public RewardListUserBean() {
    }

    /**
     * Reads in the same order writeToParcel writes: uid, puid, fid, name, photo, sex, schoolName,
     * fee, dstime. A change on one side only makes later fields read the wrong data.
     */
    protected RewardListUserBean(Parcel in) {
        uid = in.readInt();
        puid = in.readString();
        fid = in.readString();
        name = in.readString();
        photo = in.readString();
        sex = in.readInt();
        schoolName = in.readString();
        fee = in.readString();
        dstime = in.readString();
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getDstime() {
        return dstime;
    }

    public void setDstime(String dstime) {
        this.dstime = dstime;
    }

    /**
     * Zero means no file descriptors are in the parcelled form.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeString(puid);
        dest.writeString(fid);
        dest.writeString(name);
        dest.writeString(photo);
        dest.writeInt(sex);
        dest.writeString(schoolName);
        dest.writeString(fee);
        dest.writeString(dstime);
    }

    /**
     * Android finds this field by name when it rebuilds instances from a Parcel.
     */
    public static final Creator<RewardListUserBean> CREATOR = new RewardListUserBeanCreator();
}
