/*
 * A Parcelable holder for one downloadable app entry: title, download URL, icon, type and
 * description, with plain getters and setters. The Parcel constructor reads the fields in the same
 * order writeToParcel writes them, so both must change together when a field is added. CREATOR is
 * the static field Android uses to rebuild instances from a Parcel.
 */
package com.elnoren.mobile.settings;

import android.os.Parcel;
import android.os.Parcelable;

public class AppDownLoadObj implements Parcelable {

    // app type
    public final static int APP_TYPE_DEBUG = 0;
    /**
     * appType uses these values; a new object starts with 0, which equals APP_TYPE_DEBUG.
     */
    public final static int APP_TYPE_REL = 1;

    private String appTitle;
    private String downloadUrl;
    private String appIcon;
    private int appType;
    private String description;

    public AppDownLoadObj() {
    }

    /**
     * The read order must match writeToParcel exactly: three strings, the int, then description;
     * any mismatch shifts every later field.
     */
    protected AppDownLoadObj(Parcel in) {
        appTitle = in.readString();
        downloadUrl = in.readString();
        appIcon = in.readString();
        appType = in.readInt();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appTitle);
        dest.writeString(downloadUrl);
        dest.writeString(appIcon);
        dest.writeInt(appType);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        // 0 because the fields hold only strings and an int, with no file descriptors.
        return 0;
    }

    public static final Creator<AppDownLoadObj> CREATOR = new AppDownLoadObjCreator();

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
