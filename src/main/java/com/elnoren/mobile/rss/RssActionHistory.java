/*
 * Holds one history entry for a resource, with its identifiers and book-style details, and carries
 * it through a Parcel. The ACTION_ constants are values for the action field and the ACTION_TYPE_
 * constants are values for actionType, but neither field is checked against them here. The parcel
 * constructor and writeToParcel share one order: the long id, the ints type, action and
 * actionType, then nine strings. getResourceType turns the integer type into a name through
 * ResourceTypeMapper instead of storing a name.
 */
package com.elnoren.mobile.rss;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartetor.document.ResourceTypeMapper;

public class RssActionHistory implements Parcelable {
    /**
     * Values for actionType. They overlap numerically with the action constants (favorite and add
     * are both 1), so a value is only meaningful together with the field it came from.
     */
    public static final int ACTION_TYPE_SUBSCRIPION = 0;//订阅

    public static final int ACTION_TYPE_FAVORITE = 1;//收藏

    /**
     * Values for the action field start at 1, so a default zero action matches none of them.
     */
    public static final int ACTION_ADD = 1;

    public static final int ACTION_DEL = 2;

    public static final int ACTION_REMOVE = 3;

    private long id;
    /**
     * Resource type code. getType returns the raw number, while getResourceType converts it to a
     * name.
     */
    private int type;
    private int action;
    private int actionType;//是收藏，还是订阅了。
    private String cataId;
    private String uuid;
    private String dxid;
    private String cover;
    private String ssnum;
    private String bookname;
    private String author;
    private String owner;
    private String schoolId;

    /**
     * Reads id as a long first, then three ints, then nine strings. Any change here must be
     * mirrored at the same position in writeToParcel.
     */
    public RssActionHistory(Parcel in) {
        id = in.readLong();
        type = in.readInt();
        action = in.readInt();
        actionType = in.readInt();
        cataId = in.readString();
        uuid = in.readString();
        dxid = in.readString();
        this.cover = in.readString();
        ssnum = in.readString();
        bookname = in.readString();
        author = in.readString();
        owner = in.readString();
        schoolId = in.readString();
    }

    public RssActionHistory() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(type);
        dest.writeInt(action);
        dest.writeInt(actionType);
        dest.writeString(cataId);
        dest.writeString(uuid);
        dest.writeString(dxid);
        dest.writeString(cover);
        dest.writeString(ssnum);
        dest.writeString(bookname);
        dest.writeString(author);
        dest.writeString(owner);
        dest.writeString(schoolId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getCataId() {
        return cataId;
    }

    public void setCataId(String cataId) {
        this.cataId = cataId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDxid() {
        return dxid;
    }

    public void setDxid(String dxid) {
        this.dxid = dxid;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSsnum() {
        return ssnum;
    }

    public void setSsnum(String ssnum) {
        this.ssnum = ssnum;
    }

    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * Delegates to ResourceTypeMapper.toTypeName, so the name is computed on each call from the
     * current type and no field holds it.
     */
    public String getResourceType() {
        return ResourceTypeMapper.toTypeName(type);
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    /**
     * Android looks up this creator by name to rebuild instances from a parcel.
     */
    public static final Creator<RssActionHistory> CREATOR = new RssActionHistoryCreator();
}
