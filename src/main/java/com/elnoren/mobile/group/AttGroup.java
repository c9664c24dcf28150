/*
 * Describes a group attached to a forwarded message as a Parcelable: ids, name, avatar urls,
 * creator and creation time. The Parcel constructor and writeToParcel must keep the same field
 * order, and CREATOR is how Android rebuilds an instance.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * A group as an attachment of a forwarded message: id, name, avatars and creator.
 */
public class AttGroup implements Parcelable {
    private String id;
    private String bbsId;
    private String name;
    private List<String> avatars;
    private String creatorId;
    private String creatorName;
    private long createTime;

    public AttGroup() {
    }

    protected AttGroup(Parcel in) {
        id = in.readString();
        bbsId = in.readString();
        name = in.readString();
        // Read with createStringArrayList, which returns null when writeStringList wrote a null
        // list; unlike the forward forms, null avatars stay null.
        avatars = in.createStringArrayList();
        creatorId = in.readString();
        creatorName = in.readString();
        // createTime is read as a long, so the writer must use writeLong for the same eight bytes.
        createTime = in.readLong();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBbsId() {
        return bbsId;
    }

    public void setBbsId(String bbsId) {
        this.bbsId = bbsId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getAvatars() {
        return avatars;
    }

    public void setAvatars(List<String> avatars) {
        this.avatars = avatars;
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(bbsId);
        dest.writeString(name);
        dest.writeStringList(avatars);
        dest.writeString(creatorId);
        dest.writeString(creatorName);
        // The order id, bbsId, name, avatars, creatorId, creatorName, createTime must match the
        // Parcel constructor; any new field goes at the end of both.
        dest.writeLong(createTime);
    }

    /**
     * Android finds this public static field by name to rebuild an AttGroup from a Parcel.
     */
    public static final Creator<AttGroup> CREATOR = new AttGroupCreator();
}
