/*
 * Settings for opening a subject, parcelled as strings and ints together with one nested
 * SourceConfig. The parcel constructor mirrors writeToParcel field for field, and sourceConfig
 * travels as a Parcelable inside the same parcel.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a subject (special column) opens: its column id, web address, level, other settings and
 * whether the app's own tools are used.
 */
public class SubjectSettings implements Parcelable {
    private String aid;
    private String appurl;
    /**
     * level and useClientTool are plain ints with no range check. useClientTool is an int, not a
     * boolean; this class puts no limit on its values, and a new instance holds zero.
     */
    private int level;
    private String otherConfig;
    private int useClientTool;
    private SourceConfig sourceConfig;

    public SubjectSettings() {
    }

    protected SubjectSettings(Parcel in) {
        // The string and int reads are interleaved in exactly the order they are written. Reading
        // an int where a string was written would misread every later field.
        aid = in.readString();
        appurl = in.readString();
        level = in.readInt();
        otherConfig = in.readString();
        useClientTool = in.readInt();
        // readParcelable needs SourceConfig's class loader to find its CREATOR. A null
        // sourceConfig written by writeParcelable comes back as null.
        sourceConfig = in.readParcelable(SourceConfig.class.getClassLoader());
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAppurl() {
        return appurl;
    }

    public void setAppurl(String appurl) {
        this.appurl = appurl;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getOtherConfig() {
        return otherConfig;
    }

    public void setOtherConfig(String otherConfig) {
        this.otherConfig = otherConfig;
    }

    public int getUseClientTool() {
        return useClientTool;
    }

    public void setUseClientTool(int useClientTool) {
        this.useClientTool = useClientTool;
    }

    public SourceConfig getSourceConfig() {
        return sourceConfig;
    }

    public void setSourceConfig(SourceConfig sourceConfig) {
        this.sourceConfig = sourceConfig;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(aid);
        dest.writeString(appurl);
        dest.writeInt(level);
        dest.writeString(otherConfig);
        dest.writeInt(useClientTool);
        // Passing flags on gives the nested SourceConfig the same write flags, although its
        // writeToParcel ignores them.
        dest.writeParcelable(sourceConfig, flags);
    }

    public static final Creator<SubjectSettings> CREATOR = new Creator<SubjectSettings>() {
        @Override
        public SubjectSettings createFromParcel(Parcel source) {
            return new SubjectSettings(source);
        }

        @Override
        public SubjectSettings[] newArray(int size) {
            return new SubjectSettings[size];
        }
    };
}
