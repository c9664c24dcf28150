/*
 * Holds one record of the subject listing (id, cover, name, course id, creator, subject count,
 * creation time, link and a JSON detail string) and moves it between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the ten fields in the same order and
 * types, and CREATOR rebuilds objects from a Parcel. The Parcel constructor is the class's sole
 * constructor, so other instances come from CREATOR.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

public class SubjectData implements Parcelable {

    private int id; // 主键
    /**
     * Unlike the other fields, cover is public, so it can also be changed without setCover.
     */
    public String cover;// 封面
    private String name; //名式名称
    private String mooc_courseId;
    private String author; //创建人Puid
    private String createrName; //创建人
    private int subCount;//多少个专题
    /**
     * Kept as a long and written with writeLong; writing it as an int would cut off large values
     * and shift every later field.
     */
    private long createtime; //创建时间
    private String url; //关联链接
    /**
     * Kept as one raw string; nothing in this class parses it.
     */
    private String jsonInfo;//包含专题详情

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is id, cover, mooc_courseId, name, author, createrName, subCount, createtime, url,
        // jsonInfo, matched read for read by the constructor below.
        dest.writeInt(this.id);
        dest.writeString(this.cover);
        // mooc_courseId is written right after cover and read back at the same position.
        dest.writeString(this.mooc_courseId);
        dest.writeString(this.name);
        dest.writeString(this.author);
        dest.writeString(this.createrName);
        dest.writeInt(this.subCount);
        dest.writeLong(this.createtime);
        dest.writeString(this.url);
        dest.writeString(this.jsonInfo);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them; a mismatch would hand values to
     * the wrong fields without any error.
     */
    protected SubjectData(Parcel in) {
        this.id = in.readInt();
        this.cover = in.readString();
        this.mooc_courseId = in.readString();
        this.name = in.readString();
        this.author = in.readString();
        this.createrName = in.readString();
        this.subCount = in.readInt();
        this.createtime = in.readLong();
        this.url = in.readString();
        this.jsonInfo = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMooc_courseId() {
        return mooc_courseId;
    }

    public void setMooc_courseId(String mooc_courseId) {
        this.mooc_courseId = mooc_courseId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public int getSubCount() {
        return subCount;
    }

    public void setSubCount(int subCount) {
        this.subCount = subCount;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getJsonInfo() {
        return jsonInfo;
    }

    public void setJsonInfo(String jsonInfo) {
        this.jsonInfo = jsonInfo;
    }

    /**
     * Android uses this to rebuild SubjectData objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<SubjectData> CREATOR = new Parcelable.Creator<SubjectData>() {
        @Override
        public SubjectData createFromParcel(Parcel source) {
            return new SubjectData(source);
        }

        @Override
        public SubjectData[] newArray(int size) {
            return new SubjectData[size];
        }
    };
}
