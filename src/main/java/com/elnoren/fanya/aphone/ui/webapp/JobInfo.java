/*
 * Parcelable holder for a job id, a pass flag and a token, so a job can be passed between Android
 * components.
 */
package com.elnoren.fanya.aphone.ui.webapp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 作业信息
 */
public class JobInfo implements Parcelable {
    private String jobid;
    private boolean isPass;
    private String jtoken;

    public String getJobid() {
        return jobid;
    }

    public void setJobid(String jobid) {
        this.jobid = jobid;
    }

    public boolean isPass() {
        return isPass;
    }

    public void setPass(boolean pass) {
        isPass = pass;
    }

    public String getJtoken() {
        return jtoken;
    }

    public void setJtoken(String jtoken) {
        this.jtoken = jtoken;
    }

    /**
     * Android rebuilds JobInfo from a Parcel through this static field; JobInfoCreator calls the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<JobInfo> CREATOR = new JobInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor: string, byte, string. isPass is
        // written as 1 or 0.
        dest.writeString(this.jobid);
        dest.writeByte(this.isPass ? (byte) 1 : (byte) 0);
        dest.writeString(this.jtoken);
    }

    public JobInfo() {
    }

    protected JobInfo(Parcel in) {
        this.jobid = in.readString();
        // Any non-zero byte reads back as true.
        this.isPass = in.readByte() != 0;
        this.jtoken = in.readString();
    }
}
