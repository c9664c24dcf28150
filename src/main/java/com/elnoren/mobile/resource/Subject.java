/*
 * Carries one subject record (id, state, cover image, name, job count, mapped course id and a
 * nested ChapterData) between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in exactly the same order and with the same types, because a
 * Parcel holds no field names. Android rebuilds instances through CREATOR, which calls the
 * protected constructor.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能：专题数据Bean
 */
public class Subject implements Parcelable {
    //subject id
    private String id;
    //subject state
    private String state;

    private String teacherfactor;
    private int jobcount; //作业数量
    private int mappingcourseid; //映射课程ID

    private String imageurl; //课程封面
    private String name; //专题名称

    //专题详情
    private ChapterData knowledge;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is teacherfactor, jobcount, mappingcourseid, imageurl, name, id, state,
        // knowledge; the constructor below must read in this order, so a new field has to be added
        // at the same position in both.
        dest.writeString(this.teacherfactor);
        dest.writeInt(this.jobcount);
        dest.writeInt(this.mappingcourseid);
        dest.writeString(this.imageurl);
        dest.writeString(this.name);
        dest.writeString(this.id);
        dest.writeString(this.state);
        // The nested ChapterData is written as a Parcelable with its class name, so a null
        // knowledge is written and read back as null.
        dest.writeParcelable(this.knowledge, flags);
    }

    /**
     * Only reached through CREATOR when a Parcel is unmarshalled; every field is refilled from the
     * stream.
     */
    protected Subject(Parcel in) {
        this.teacherfactor = in.readString();
        this.jobcount = in.readInt();
        this.mappingcourseid = in.readInt();
        this.imageurl = in.readString();
        this.name = in.readString();
        this.id = in.readString();
        this.state = in.readString();
        // ChapterData's class loader is passed so that the nested object's class can be resolved
        // while reading.
        this.knowledge = in.readParcelable(ChapterData.class.getClassLoader());
    }

    public static final Creator<Subject> CREATOR = new Creator<Subject>() {
        @Override
        public Subject createFromParcel(Parcel source) {
            return new Subject(source);
        }

        @Override
        public Subject[] newArray(int size) {
            return new Subject[size];
        }
    };

    public String getTeacherfactor() {
        return teacherfactor;
    }

    public void setTeacherfactor(String teacherfactor) {
        this.teacherfactor = teacherfactor;
    }

    public int getJobcount() {
        return jobcount;
    }

    public void setJobcount(int jobcount) {
        this.jobcount = jobcount;
    }

    public int getMappingcourseid() {
        return mappingcourseid;
    }

    public void setMappingcourseid(int mappingcourseid) {
        this.mappingcourseid = mappingcourseid;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public ChapterData getKnowledge() {
        return knowledge;
    }

    public void setKnowledge(ChapterData knowledge) {
        this.knowledge = knowledge;
    }
}
