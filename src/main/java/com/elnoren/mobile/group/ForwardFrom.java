/*
 * Records where a forwarded item came from, with source ids held as strings, an attachment list
 * and two int type codes, and serializes it through Parcel. writeToParcel and the Parcel
 * constructor use the same order, which matches the field declarations: source_type, type,
 * attachment, then the three source strings. CREATOR is declared among the fields and must stay
 * public and static for Android to find it.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ForwardFrom implements Parcelable {
    private int source_type;
    private int type;
    private ArrayList<Attachment> attachment;
    private String source_circles;
    private String source_topicId;
    private String source_createrId;
    public static final Creator<ForwardFrom> CREATOR = new ForwardFromCreator();

    public int getSource_type() {
        return source_type;
    }

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<Attachment> getAttachment() {
        return attachment;
    }

    public void setAttachment(ArrayList<Attachment> attachment) {
        this.attachment = attachment;
    }

    public String getSource_circles() {
        return source_circles;
    }

    public void setSource_circles(String source_circles) {
        this.source_circles = source_circles;
    }

    public String getSource_topicId() {
        return source_topicId;
    }

    public void setSource_topicId(String source_topicId) {
        this.source_topicId = source_topicId;
    }

    public String getSource_createrId() {
        return source_createrId;
    }

    public void setSource_createrId(String source_createrId) {
        this.source_createrId = source_createrId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.source_type);
        dest.writeInt(this.type);
        // writeTypedList writes a length before the elements, or a null marker when attachment is
        // null; createTypedArrayList in the constructor turns that marker back into null.
        dest.writeTypedList(this.attachment);
        dest.writeString(this.source_circles);
        dest.writeString(this.source_topicId);
        dest.writeString(this.source_createrId);
    }

    /**
     * Leaves both type codes at 0, and attachment and the strings at null.
     */
    public ForwardFrom() {
    }

    protected ForwardFrom(Parcel in) {
        this.source_type = in.readInt();
        this.type = in.readInt();
        this.attachment = in.createTypedArrayList(Attachment.CREATOR);
        this.source_circles = in.readString();
        this.source_topicId = in.readString();
        this.source_createrId = in.readString();
    }

}
