/*
 * Carries eight integer values, one per course section, between components as a Parcelable; the
 * Parcel constructor must read the ints in exactly the order writeToParcel writes them.
 */
package com.elnoren.mobile.fanya;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课程权限，控制课程内容显示
 */
public class CourseAuthority implements Parcelable{

    /**
     * Used by the platform to rebuild instances from a Parcel; CourseAuthorityCreator calls the
     * protected Parcel constructor.
     */
    public static final Creator<CourseAuthority> CREATOR = new CourseAuthorityCreator();

    private int homework; //作业
    private int examine; //考试
    private int courseset; //课程管理
    private int information; //课程资料
    private int statistics; //数据统计
    private int notice; //课程通知
    private int discuss; // 课程话题
    private int knowledge; //知识空间

    /**
     * Leaves all eight values at 0 until the setters run.
     */
    public CourseAuthority() {
    }

    public int getHomework() {
        return homework;
    }

    public void setHomework(int homework) {
        this.homework = homework;
    }

    public int getExamine() {
        return examine;
    }

    public void setExamine(int examine) {
        this.examine = examine;
    }

    public int getCourseset() {
        return courseset;
    }

    public void setCourseset(int courseset) {
        this.courseset = courseset;
    }

    public int getInformation() {
        return information;
    }

    public void setInformation(int information) {
        this.information = information;
    }

    public int getStatistics() {
        return statistics;
    }

    public void setStatistics(int statistics) {
        this.statistics = statistics;
    }

    public int getNotice() {return notice; }

    public void setNotice(int notice) {
        this.notice = notice;
    }

    public int getDiscuss() {
        return discuss;
    }

    public void setDiscuss(int discuss) {
        this.discuss = discuss;
    }

    public int getKnowledge() {
        return knowledge;
    }

    public void setKnowledge(int knowledge) {
        this.knowledge = knowledge;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is homework, examine, courseset, information, statistics, notice, discuss,
        // knowledge; a new field must be added here and in the Parcel constructor at the same
        // position.
        dest.writeInt(this.homework);
        dest.writeInt(this.examine);
        dest.writeInt(this.courseset);
        dest.writeInt(this.information);
        dest.writeInt(this.statistics);
        dest.writeInt(this.notice);
        dest.writeInt(this.discuss);
        dest.writeInt(this.knowledge);
    }

    /**
     * Reads the ints back in the write order; a mismatch would not fail but would put each value
     * in the wrong field.
     */
    protected CourseAuthority(Parcel in) {
        this.homework = in.readInt();
        this.examine = in.readInt();
        this.courseset = in.readInt();
        this.information = in.readInt();
        this.statistics = in.readInt();
        this.notice = in.readInt();
        this.discuss = in.readInt();
        this.knowledge = in.readInt();
    }
}
