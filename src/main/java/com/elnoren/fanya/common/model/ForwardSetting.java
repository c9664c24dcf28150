/*
 * Carries a course's forwarding settings between Android components as a Parcelable: bbs and chat
 * ids, course id, chapter id, several status values and a nested CourseList. Fields are reached
 * only through getters and setters, and the getter for the lone boolean is named isstart().
 */
package com.elnoren.fanya.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ForwardSetting implements Parcelable {
    public static final Creator<ForwardSetting> CREATOR = new ForwardSettingCreator();

    public ForwardSetting() {
    }

    private String bbsid;//课程bbs
    private String chatid;
    private String id;//课程id
    private int isretire;
    private boolean isstart;
    private int isthirdaq;
    private int state;
    private String chapterid;
    private CourseList course;

    public String getBbsid() {
        return bbsid;
    }

    public void setBbsid(String bbsid) {
        this.bbsid = bbsid;
    }

    public String getChatid() {
        return chatid;
    }

    public void setChatid(String chatid) {
        this.chatid = chatid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsretire() {
        return isretire;
    }

    public void setIsretire(int isretire) {
        this.isretire = isretire;
    }

    public boolean isstart() {
        return isstart;
    }

    public void setIsstart(boolean isstart) {
        this.isstart = isstart;
    }

    public int getIsthirdaq() {
        return isthirdaq;
    }

    public void setIsthirdaq(int isthirdaq) {
        this.isthirdaq = isthirdaq;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getChapterid() {
        return chapterid;
    }

    public void setChapterid(String chapterid) {
        this.chapterid = chapterid;
    }

    public CourseList getCourse() {
        return course;
    }

    public void setCourse(CourseList course) {
        this.course = course;
    }

    /**
     * Reads fields in the order writeToParcel writes them; the nested course comes last and is
     * rebuilt with CourseList's class loader, so CourseList has to be Parcelable.
     */
    protected ForwardSetting(Parcel in) {
        bbsid = in.readString();
        chatid = in.readString();
        id = in.readString();
        isretire = in.readInt();
        // A boolean travels as one byte, 1 for true, and any nonzero byte reads back as true.
        isstart = in.readByte() != 0;
        isthirdaq = in.readInt();
        state = in.readInt();
        chapterid = in.readString();
        course = in.readParcelable(CourseList.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bbsid);
        dest.writeString(chatid);
        dest.writeString(id);
        dest.writeInt(isretire);
        dest.writeByte((byte) (isstart ? 1 : 0));
        dest.writeInt(isthirdaq);
        dest.writeInt(state);
        dest.writeString(chapterid);
        // writeParcelable accepts a null course, and readParcelable then returns null.
        dest.writeParcelable(course, flags);
    }
}
