/*
 * Holds one topic carried as an attachment and moves it between Android components as a Parcel.
 * The parcel constructor reads the fields in exactly the order writeToParcel writes them, so the
 * two form one fixed layout: an int, two strings, a string list, five strings, a long, then the
 * nested group. The accessors only store and return references, with no copies or checks.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * A topic as an attachment of a forwarded message, with the group it belongs to.
 */
public class AttTopic implements Parcelable {
    private int id;
    private String title;
    private String content;
    private List<String> images;
    private String shareUrl;
    private String creatorId;
    private String creatorName;
    private String creatorAvatar;
    private String creatorOrganization;
    private long createTime;
    private AttGroup att_group;

    public AttTopic() {
    }

    /**
     * Reads the layout that writeToParcel writes; adding, removing or reordering a field on one
     * side only shifts every later read and gives wrong values.
     */
    protected AttTopic(Parcel in) {
        id = in.readInt();
        title = in.readString();
        content = in.readString();
        // Gives null when a null list was written, otherwise a new list of the strings.
        images = in.createStringArrayList();
        shareUrl = in.readString();
        creatorId = in.readString();
        creatorName = in.readString();
        creatorAvatar = in.readString();
        creatorOrganization = in.readString();
        createTime = in.readLong();
        // The class loader lets the parcel find AttGroup; a group written as null comes back as
        // null.
        att_group = in.readParcelable(AttGroup.class.getClassLoader());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this topic and in any
     * later parcel.
     */
    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getCreatorAvatar() {
        return creatorAvatar;
    }

    public void setCreatorAvatar(String creatorAvatar) {
        this.creatorAvatar = creatorAvatar;
    }

    public String getCreatorOrganization() {
        return creatorOrganization;
    }

    public void setCreatorOrganization(String creatorOrganization) {
        this.creatorOrganization = creatorOrganization;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public AttGroup getAtt_group() {
        return att_group;
    }

    public void setAtt_group(AttGroup att_group) {
        this.att_group = att_group;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeStringList(images);
        dest.writeString(shareUrl);
        dest.writeString(creatorId);
        dest.writeString(creatorName);
        dest.writeString(creatorAvatar);
        dest.writeString(creatorOrganization);
        dest.writeLong(createTime);
        // Passing flags on writes the nested group under the same flags as this topic.
        dest.writeParcelable(att_group, flags);
    }

    /**
     * The Parcelable contract needs this public static field, which Android looks up on the class
     * to rebuild an AttTopic from a parcel.
     */
    public static final Creator<AttTopic> CREATOR = new AttTopicCreator();
}
