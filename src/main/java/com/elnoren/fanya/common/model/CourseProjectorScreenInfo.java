/*
 * Carries the projector-screen playback settings for a course file, namely play address, file type
 * and the sfdp and sffxs flags, between Android components as a Parcelable, with plain getters and
 * setters.
 */
package com.elnoren.fanya.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseProjectorScreenInfo implements Parcelable {
    public static final Creator<CourseProjectorScreenInfo> CREATOR = new CourseProjectorScreenInfoCreator();

    private String filepath;//大屏播放地址
    private int sfdp;//是否允许大屏放X文件(0X,1Y)
    private String filetype;//文件类型
    private int sffxs;//是否允许手机放X文件(0X,1Y)

    public CourseProjectorScreenInfo() {
    }

    /**
     * Reads the four fields in the order writeToParcel writes them, filepath, sfdp, filetype,
     * sffxs; changing one side alone shifts every later value.
     */
    protected CourseProjectorScreenInfo(Parcel in) {
        filepath = in.readString();
        sfdp = in.readInt();
        filetype = in.readString();
        sffxs = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filepath);
        dest.writeInt(sfdp);
        dest.writeString(filetype);
        dest.writeInt(sffxs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getSfdp() {
        return sfdp;
    }

    public void setSfdp(int sfdp) {
        this.sfdp = sfdp;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public int getSffxs() {
        return sffxs;
    }

    public void setSffxs(int sffxs) {
        this.sffxs = sffxs;
    }


}
