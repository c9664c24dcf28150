package com.elnoren.mobile.editor.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A cloud-disk file as the rich editor's page takes it (insertCloudObject): name, size and
 * object id.
 */
public class CloudInfo implements Parcelable {
    public String name;
    public String size;
    public String objectid;

    public CloudInfo() {
    }

    protected CloudInfo(Parcel in) {
        this.name = in.readString();
        this.size = in.readString();
        this.objectid = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.size);
        dest.writeString(this.objectid);
    }

    public static final Creator<CloudInfo> CREATOR = new CloudInfoCreator();
}
