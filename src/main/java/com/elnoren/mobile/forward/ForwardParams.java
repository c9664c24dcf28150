/*
 * Describes one forward request as a Parcelable passed from screen to screen: two ints for source
 * type and mode, the source data as a nested Parcelable, and the attachment list. The Parcel
 * constructor and writeToParcel read and write these in the same order, and CREATOR is how Android
 * rebuilds an instance.
 */
package com.elnoren.mobile.forward;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.group.Attachment;

import java.util.ArrayList;
import java.util.List;

/**
 * What is being forwarded: the source type and data, the forward mode (1 forwards the caller's
 * attachments as they are) and the attachments built for it.
 */
public class ForwardParams implements Parcelable {

    /**
     * Android finds this public static field by name to rebuild ForwardParams from a Parcel.
     */
    public static final Creator<ForwardParams> CREATOR = new ForwardParamsCreator();

    private int sourceType;
    private int forwardMode;
    private SourceData sourceData;
    private List<Attachment> attachmentList;

    public ForwardParams() {
    }

    /**
     * Field order must match writeToParcel.
     */
    protected ForwardParams(Parcel in) {
        sourceType = in.readInt();
        forwardMode = in.readInt();
        // Read with SourceData's class loader so its CREATOR resolves; a null written on the other
        // side reads back as null.
        sourceData = in.readParcelable(SourceData.class.getClassLoader());
        // Always a list after a round trip, because writeToParcel writes an empty list in place of
        // null.
        attachmentList = in.createTypedArrayList(Attachment.CREATOR);
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getForwardMode() {
        return forwardMode;
    }

    public void setForwardMode(int forwardMode) {
        this.forwardMode = forwardMode;
    }

    public SourceData getSourceData() {
        return sourceData;
    }

    public void setSourceData(SourceData sourceData) {
        this.sourceData = sourceData;
    }

    public List<Attachment> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<Attachment> attachmentList) {
        this.attachmentList = attachmentList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sourceType);
        dest.writeInt(forwardMode);
        dest.writeParcelable(sourceData, flags);
        // Null attachments are sent as an empty list so createTypedArrayList has a list to read.
        // The order sourceType, forwardMode, sourceData, attachmentList must match the
        // constructor.
        dest.writeTypedList(attachmentList == null ? new ArrayList<Attachment>() : attachmentList);
    }
}
