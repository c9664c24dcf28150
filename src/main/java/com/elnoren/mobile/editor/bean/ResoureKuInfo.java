/*
 * Couples an integer attachment type with an AttDababase and parcels both. The type goes first as
 * an int, then the AttDababase as a nested Parcelable, and the Parcel constructor reads them back
 * in that order, so the two methods must change together.
 */
package com.elnoren.mobile.editor.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ResoureKuInfo implements Parcelable {
    private int attachmentType;
    private AttDababase att_dababase;

    public int getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(int attachmentType) {
        this.attachmentType = attachmentType;
    }

    public AttDababase getAtt_dababase() {
        return att_dababase;
    }

    public void setAtt_dababase(AttDababase att_dababase) {
        this.att_dababase = att_dababase;
    }

    /***************************************************
     * Parcelable
     *********************************************************/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.attachmentType);
        // writeParcelable records the object's class name before its contents and accepts null, so
        // an unset att_dababase reads back as null.
        dest.writeParcelable(this.att_dababase, flags);
    }

    public ResoureKuInfo() {
    }

    protected ResoureKuInfo(Parcel in) {
        this.attachmentType = in.readInt();
        // The class loader lets the Parcel resolve the class name written before the nested
        // object's data.
        this.att_dababase = in.readParcelable(AttDababase.class.getClassLoader());
    }

    public static final Creator<ResoureKuInfo> CREATOR = new ResoureKuInfoCreator();
}
