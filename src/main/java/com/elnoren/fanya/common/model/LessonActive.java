/*
 * Carries the fields of one lesson activity and moves them through Android Parcels. The Parcel
 * constructor reads the fields in exactly the order that writeToParcel writes them, so any change
 * to one method needs the same change in the other. The boolean travels as a byte, and the nested
 * ActiveTopic travels as a Parcelable. The no-arg constructor and the setters serve other
 * construction paths, and CREATOR is what Android looks up when it reads this type back.
 */
package com.elnoren.fanya.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LessonActive implements Parcelable {
    private int id;
    private String active_type;
    private String other_id;
    private String viewPicPath;
    private int ppt_plan_id;
    private String name;
    private String chartid;
    private int active_sort;
    private String jurl;
    private String createUid;
    private String createxxuid;
    private int currentstatus;
    private boolean isbegins;
    private int pptnum;
    /**
     * This nested topic is written with writeParcelable, so its own CREATOR rebuilds it; a null
     * value is written as a null marker and read back as null.
     */
    private ActiveTopic otherinfo;

    public LessonActive() {

    }

    /**
     * Each read must match the type and position of the matching write in writeToParcel;
     * inserting, removing or swapping one read makes every later field take the wrong slot.
     */
    protected LessonActive(Parcel in) {
        id = in.readInt();
        active_type = in.readString();
        other_id = in.readString();
        viewPicPath = in.readString();
        ppt_plan_id = in.readInt();
        name = in.readString();
        chartid = in.readString();
        active_sort = in.readInt();
        jurl = in.readString();
        createUid = in.readString();
        createxxuid = in.readString();
        currentstatus = in.readInt();
        // Any nonzero byte counts as true, which matches the 1 or 0 that writeToParcel writes.
        isbegins = in.readByte() != 0;
        pptnum = in.readInt();
        // The ActiveTopic class loader is passed so that the nested object's class can be resolved
        // while it is read.
        otherinfo = in.readParcelable(ActiveTopic.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the layout that the Parcel constructor reads back.
        dest.writeInt(id);
        dest.writeString(active_type);
        dest.writeString(other_id);
        dest.writeString(viewPicPath);
        dest.writeInt(ppt_plan_id);
        dest.writeString(name);
        dest.writeString(chartid);
        dest.writeInt(active_sort);
        dest.writeString(jurl);
        dest.writeString(createUid);
        dest.writeString(createxxuid);
        dest.writeInt(currentstatus);
        dest.writeByte((byte) (isbegins ? 1 : 0));
        dest.writeInt(pptnum);
        // The flags are passed through to the nested topic's own writeToParcel.
        dest.writeParcelable(otherinfo, flags);
    }

    /**
     * Parcelable requires a static field named CREATOR; Android finds it by reflection when it
     * reads a LessonActive from a Parcel.
     */
    public static final Creator<LessonActive> CREATOR = new LessonActiveCreator();

    public int getPptnum() {
        return pptnum;
    }

    public void setPptnum(int pptnum) {
        this.pptnum = pptnum;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getActive_type() {
        return active_type;
    }

    public void setActive_type(String active_type) {
        this.active_type = active_type;
    }

    public String getOther_id() {
        return other_id;
    }

    public void setOther_id(String other_id) {
        this.other_id = other_id;
    }

    public String getViewPicPath() {
        return viewPicPath;
    }

    public void setViewPicPath(String viewPicPath) {
        this.viewPicPath = viewPicPath;
    }

    public int getPpt_plan_id() {
        return ppt_plan_id;
    }

    public void setPpt_plan_id(int ppt_plan_id) {
        this.ppt_plan_id = ppt_plan_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChartid() {
        return chartid;
    }

    public void setChartid(String chartid) {
        this.chartid = chartid;
    }

    public int getActive_sort() {
        return active_sort;
    }

    public void setActive_sort(int active_sort) {
        this.active_sort = active_sort;
    }

    public String getJurl() {
        return jurl;
    }

    public void setJurl(String jurl) {
        this.jurl = jurl;
    }

    public String getCreateUid() {
        return createUid;
    }

    public void setCreateUid(String createUid) {
        this.createUid = createUid;
    }

    public String getCreatexxuid() {
        return createxxuid;
    }

    public void setCreatexxuid(String createxxuid) {
        this.createxxuid = createxxuid;
    }

    public int getCurrentstatus() {
        return currentstatus;
    }

    public void setCurrentstatus(int currentstatus) {
        this.currentstatus = currentstatus;
    }

    public boolean isbegins() {
        return isbegins;
    }

    public void setIsbegins(boolean isbegins) {
        this.isbegins = isbegins;
    }

    public ActiveTopic getOtherinfo() {
        return otherinfo;
    }

    public void setOtherinfo(ActiveTopic otherinfo) {
        this.otherinfo = otherinfo;
    }

}
