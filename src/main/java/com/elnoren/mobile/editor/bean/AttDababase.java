package com.elnoren.mobile.editor.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A database of the resource library carried as an attachment ("att_dababase", type 32): its
 * name, size, type and object id, as the rich editor's page reads them.
 */
public class AttDababase implements Parcelable {
    private String dataName;
    private int dataSize;
    private String dataType;
    private String objectid;

    public AttDababase() {
    }

    protected AttDababase(Parcel in) {
        this.dataName = in.readString();
        this.dataSize = in.readInt();
        this.dataType = in.readString();
        this.objectid = in.readString();
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setObjectid(String objectid) {
        this.objectid = objectid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dataName);
        dest.writeInt(this.dataSize);
        dest.writeString(this.dataType);
        dest.writeString(this.objectid);
    }

    public static final Parcelable.Creator<AttDababase> CREATOR = new AttDababaseCreator();
}
