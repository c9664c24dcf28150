/*
 * Describes one task, with its ids, title, course name and cover, status, type, description,
 * finish standard, three long time values, a task URL and a clientexam flag, and carries it
 * between components as a Parcelable. writeToParcel and the Parcel constructor must list the
 * fields in the same order, which differs from the declaration order because finishstandard comes
 * last.
 */
package com.elnoren.mobile.fanya;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeworkInfo implements Parcelable {

    /**
     * HomeworkInfoCreator builds instances through the protected Parcel constructor.
     */
    public static final Creator<HomeworkInfo> CREATOR = new HomeworkInfoCreator();
    private int id;
    private int userid;
    /**
     * Unlike id, userid, classid and courseid, which are ints, the task reference id is held as a
     * String.
     */
    private String taskrefid;
    private String title;
    private int classid;
    private int courseid;
    private String coursename;
    private String coursecover;
    private int status;
    private String type;
    private String description;
    private String finishstandard; //完成标准
    /**
     * The three task times are longs and travel in the parcel as longs, in create, open, end
     * order.
     */
    private long taskcreatetime;
    private long taskopentime;
    private long taskendtime;
    private String dotaskurl;
    private int clientexam;

    /**
     * Leaves ints and longs at 0 and strings null until set.
     */
    public HomeworkInfo() {

    }

    public String getDotaskurl() {
        return dotaskurl;
    }

    public void setDotaskurl(String dotaskurl) {
        this.dotaskurl = dotaskurl;
    }

    /**
     * Reads in the exact order writeToParcel writes; reading a long where an int was written, or
     * the reverse, would shift every later field.
     */
    protected HomeworkInfo(Parcel in) {
        id = in.readInt();
        userid = in.readInt();
        taskrefid = in.readString();
        title = in.readString();
        classid = in.readInt();
        courseid = in.readInt();
        coursename = in.readString();
        coursecover = in.readString();
        status = in.readInt();
        type = in.readString();
        description = in.readString();
        taskcreatetime = in.readLong();
        taskopentime = in.readLong();
        taskendtime = in.readLong();
        dotaskurl = in.readString();
        clientexam = in.readInt();
        // finishstandard is read last to match the last write, even though it is declared after
        // description.
        finishstandard = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Accessors getUserId, getCourseId and getClientExam map to the fields userid, courseid and
     * clientexam.
     */
    public int getUserId() {
        return userid;
    }

    public void setUserId(int userid) {
        this.userid = userid;
    }

    public String getTaskrefid() {
        return taskrefid;
    }

    public void setTaskrefid(String taskrefid) {
        this.taskrefid = taskrefid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getClassid() {
        return classid;
    }

    public void setClassid(int classid) {
        this.classid = classid;
    }

    public int getCourseId() {
        return courseid;
    }

    public void setCourseId(int courseid) {
        this.courseid = courseid;
    }

    public String getCoursename() {
        return coursename;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public String getCoursecover() {
        return coursecover;
    }

    public void setCoursecover(String coursecover) {
        this.coursecover = coursecover;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public String getFinishstandard() {
        return finishstandard;
    }

    public void setFinishstandard(String finishstandard) {
        this.finishstandard = finishstandard;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getTaskcreatetime() {
        return taskcreatetime;
    }

    public void setTaskcreatetime(long taskcreatetime) {
        this.taskcreatetime = taskcreatetime;
    }

    public long getTaskopentime() {
        return taskopentime;
    }

    public void setTaskopentime(long taskopentime) {
        this.taskopentime = taskopentime;
    }

    public long getTaskendtime() {
        return taskendtime;
    }

    public int getClientExam() {
        return clientexam;
    }

    public void setClientExam(int clientexam) {
        this.clientexam = clientexam;
    }

    public void setTaskendtime(long taskendtime) {
        this.taskendtime = taskendtime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: the ints id and userid, strings taskrefid and title, ints classid and
        // courseid, strings coursename and coursecover, int status, strings type and description,
        // longs for the three times, string dotaskurl, int clientexam and string finishstandard.
        dest.writeInt(this.id);
        dest.writeInt(this.userid);
        dest.writeString(this.taskrefid);
        dest.writeString(this.title);
        dest.writeInt(this.classid);
        dest.writeInt(this.courseid);
        dest.writeString(this.coursename);
        dest.writeString(this.coursecover);
        dest.writeInt(this.status);
        dest.writeString(this.type);
        dest.writeString(this.description);
        dest.writeLong(this.taskcreatetime);
        dest.writeLong(this.taskopentime);
        dest.writeLong(this.taskendtime);
        dest.writeString(this.dotaskurl);
        dest.writeInt(this.clientexam);
        dest.writeString(this.finishstandard);
    }
}
