package com.elnoren.mobile.redpaper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One reward (red paper) given to a note, topic or live: who gave it, how much and when.
 */
public class RedPaper implements Parcelable {
    public static final Parcelable.Creator<RedPaper> CREATOR = new RedPaperCreator();

    private String uid;
    private String puid;
    private String name;
    private String photo;
    private String fee;
    private String dstime;

    public RedPaper() {
    }

    RedPaper(Parcel in) {
        uid = in.readString();
        puid = in.readString();
        name = in.readString();
        photo = in.readString();
        fee = in.readString();
        dstime = in.readString();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(puid);
        dest.writeString(name);
        dest.writeString(photo);
        dest.writeString(fee);
        dest.writeString(dstime);
    }
}
