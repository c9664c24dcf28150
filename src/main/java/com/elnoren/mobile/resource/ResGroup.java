/*
 * Parcelable form of a group: ids, name, creator details, a creation time, a list of photo strings
 * and two text fields. writeToParcel and the Parcel constructor keep one field order, with
 * createTime as a long and photoList as a string list in the middle. CREATOR rebuilds instances
 * from that layout.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A group forwarded as a resource.
 */
public class ResGroup implements Parcelable {
    private String id;
    private String bbsid;
    private String name;
    private String createrId;
    private String createRealName;
    /**
     * Kept as a long. The parcel code must use readLong and writeLong for it, not the int methods.
     */
    private long createTime;
    /**
     * The getter returns this same list object, so changes made through it change the group.
     */
    private List<String> photoList;
    private String sinfo;
    private String summary;

    public ResGroup() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. A mismatch at any point
     * would scramble every field after it.
     */
    protected ResGroup(Parcel in) {
        id = in.readString();
        bbsid = in.readString();
        name = in.readString();
        createrId = in.readString();
        createRealName = in.readString();
        // createTime sits between the strings, so readLong must happen at exactly this point.
        // Reading any other type here would shift sinfo and summary.
        createTime = in.readLong();
        // createStringArrayList builds a new list from what writeStringList wrote. A list written
        // as null comes back as null.
        photoList = in.createStringArrayList();
        sinfo = in.readString();
        summary = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(bbsid);
        dest.writeString(name);
        dest.writeString(createrId);
        dest.writeString(createRealName);
        dest.writeLong(createTime);
        // Written at the same position the constructor reads it with createStringArrayList.
        dest.writeStringList(photoList);
        dest.writeString(sinfo);
        dest.writeString(summary);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ResGroup> CREATOR = new ResGroupCreator();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBbsid() {
        return bbsid;
    }

    public void setBbsid(String bbsid) {
        this.bbsid = bbsid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreaterId() {
        return createrId;
    }

    public void setCreaterId(String createrId) {
        this.createrId = createrId;
    }

    public String getCreateRealName() {
        return createRealName;
    }

    public void setCreateRealName(String createRealName) {
        this.createRealName = createRealName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public List<String> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<String> photoList) {
        this.photoList = photoList;
    }

    public String getSinfo() {
        return sinfo;
    }

    public void setSinfo(String sinfo) {
        this.sinfo = sinfo;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
