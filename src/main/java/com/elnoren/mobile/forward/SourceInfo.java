/*
 * Parcelable description of what is being forwarded: two integer type codes, an attachment list,
 * and circle, topic and creator strings. The notebook editor gets one from buildSourceInfo and
 * attaches it to the form it publishes. The Parcel constructor reads the six fields in exactly the
 * order writeToParcel writes them.
 */
package com.elnoren.mobile.forward;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.group.Attachment;

import java.util.List;

public class SourceInfo implements Parcelable {
    private int source_type;
    private int type;
    private List<Attachment> attachment;
    /**
     * Held as one string, unlike the destination side, which uses a list of SourceNotebook.
     */
    private String source_circles;
    private String source_topicId;
    private String source_createrId;

    public SourceInfo() {
    }

    protected SourceInfo(Parcel in) {
        source_type = in.readInt();
        type = in.readInt();
        // Pairs with writeTypedList below; a null list is written as length -1 and read back as
        // null, so an absent attachment list survives the round trip.
        attachment = in.createTypedArrayList(Attachment.CREATOR);
        source_circles = in.readString();
        source_topicId = in.readString();
        source_createrId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(source_type);
        dest.writeInt(type);
        dest.writeTypedList(attachment);
        dest.writeString(source_circles);
        dest.writeString(source_topicId);
        dest.writeString(source_createrId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SourceInfo> CREATOR = new SourceInfoCreator();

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

    public List<Attachment> getAttachment() {
        return attachment;
    }

    public void setAttachment(List<Attachment> attachment) {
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
}
