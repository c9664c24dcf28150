/*
 * Extends the course-chapter data with a chat id, a teacher flag and a class score. It keeps the
 * parent's parcel layout and appends these three fields after it.
 */
package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class ChatCourseInfo extends AttCourseInfo {

    /**
     * Hides the parent's CREATOR, so readParcelable, which looks up CREATOR on the recorded class,
     * builds this subclass.
     */
    public static final Parcelable.Creator<ChatCourseInfo> CREATOR = new ChatCourseInfoCreator();
    @Expose
    private String chatid;
    @Expose
    private boolean isTeacher = false;
    @Expose
    private int classscore;

    public ChatCourseInfo() {
    }

    protected ChatCourseInfo(Parcel in) {
        // The parent's strings come first in the parcel, so super(in) must run before the subclass
        // fields are read.
        super(in);
        this.chatid = in.readString();
        // The flag travels as one byte, written as 1 or 0; any non-zero byte reads back as true.
        this.isTeacher = in.readByte() != 0;
        this.classscore = in.readInt();
    }

    public String getChatid() {
        return chatid;
    }

    public void setChatid(String chatid) {
        this.chatid = chatid;
    }

    public boolean isTeacher() {
        return isTeacher;
    }

    public void setIsTeacher(boolean isTeacher) {
        this.isTeacher = isTeacher;
    }

    public int getClassscore() {
        return classscore;
    }

    public void setClassscore(int classscore) {
        this.classscore = classscore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.chatid);
        dest.writeByte(this.isTeacher ? (byte) 1 : (byte) 0);
        dest.writeInt(this.classscore);
    }
}
