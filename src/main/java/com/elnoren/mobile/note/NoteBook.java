/*
 * Notebook model passed between Android components as a Parcelable and sorted with compareTo.
 * Besides name and introduction it carries a parent id (pcid), a level, sharing data (openedState
 * plus comma-separated friend and circle group ids) and counters. Ordering matches Note: top == 1
 * first, then smaller sort, then newer updateTime. isChangedOpenedState compares the
 * sharing-related fields of two copies, while equals and hashCode use a wider fixed subset. The
 * Parcel constructor and writeToParcel must keep the same field order.
 */
package com.elnoren.mobile.note;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

public class NoteBook implements Parcelable, Comparable<NoteBook> {
    public final static String SHARE_TO_PUBLIC = "公开笔记";
    public final static String SHARE_TO_FRIEND = "共享";

    /**
     * Reads in the order writeToParcel writes; showIcon travels as one byte where any non-zero
     * value means true. subNoteBookCount is not in the parcel, so a rebuilt copy has 0 there.
     */
    protected NoteBook(Parcel in) {
        cid = in.readString();
        pcid = in.readString();
        name = in.readString();
        introduce = in.readString();
        numCount = in.readInt();
        version = in.readInt();
        editStatus = in.readInt();
        openedState = in.readInt();
        top = in.readInt();
        sort = in.readDouble();
        level = in.readInt();
        createTime = in.readLong();
        updateTime = in.readLong();
        friendsGroupIds = in.readString();
        circleGroupIds = in.readString();
        groupInfos = in.readString();
        showIcon = in.readByte() != 0;
        createrPuid = in.readString();
        deleted=in.readInt();
    }

    /**
     * A new notebook starts at level 1 with showIcon true, empty strings as null and other numbers
     * at 0.
     */
    public NoteBook() {

    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getPcid() {
        return pcid;
    }

    public void setPcid(String pcid) {
        this.pcid = pcid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getEditStatus() {
        return editStatus;
    }

    public void setEditStatus(int editStatus) {
        this.editStatus = editStatus;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getNumCount() {
        return numCount;
    }

    public void setNumCount(int numCount) {
        this.numCount = numCount;
    }

    public int getOpenedState() {
        return openedState;
    }

    public void setOpenedState(int openedState) {
        this.openedState = openedState;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public double getSort() {
        return sort;
    }

    public void setSort(double sort) {
        this.sort = sort;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getFriendsGroupIds() {
        return friendsGroupIds;
    }

    /**
     * Held only in memory: it is neither parceled nor part of equals or hashCode.
     */
    public int getSubNoteBookCount() {
        return subNoteBookCount;
    }

    public void setSubNoteBookCount(int subNoteBookCount) {
        this.subNoteBookCount = subNoteBookCount;
    }

    public String getCircleGroupIds() {
        return circleGroupIds;
    }

    public void setCircleGroupIds(String circleGroupIds) {
        this.circleGroupIds = circleGroupIds;
    }

    public String getGroupInfos() {
        return groupInfos;
    }

    public void setGroupInfos(String groupInfos) {
        this.groupInfos = groupInfos;
    }

    public String getCreaterPuid() {
        return createrPuid;
    }

    public void setCreaterPuid(String createrPuid) {
        this.createrPuid = createrPuid;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    /**
     * Splits friendsGroupIds on commas and keeps only pieces StringUtils3 does not treat as empty,
     * so "a,b," gives [a, b]; a missing or empty string gives an empty list.
     */
    public List<String> getListFriendsGroupId() {
        List<String> list = new ArrayList<>();
        if (!StringUtils3.isEmpty(friendsGroupIds)) {
            String[] arr = friendsGroupIds.split(",");
            for (String str : arr) {
                if (!StringUtils3.isEmpty(str)) {
                    list.add(str);
                }
            }
        }
        return list;
    }

    /**
     * Stores each id followed by a comma, so [a, b] becomes "a,b,", and null or an empty list
     * stores "". getListFriendsGroupId drops the trailing comma again, but equals compares the raw
     * string, so "a,b" and "a,b," count as different.
     */
    public void setListFriendsGroupId(List<String> arr) {
        if (arr == null || arr.isEmpty()) {
            friendsGroupIds = "";
            return;
        }
        StringBuilder spliceIds = new StringBuilder();
        for (String id : arr) {
            spliceIds.append(id).append(",");
        }
        friendsGroupIds = spliceIds.toString();
    }

    public void setFriendsGroupIds(String friendsGroupIds) {
        this.friendsGroupIds = friendsGroupIds;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    private String cid;
    private String pcid;
    private String name;
    private String introduce;
    private int numCount;
    private int version;
    private long createTime;
    private long updateTime;
    private int editStatus = 0;
    private int openedState = 0;
    /**
     * Raw comma-separated form; getListFriendsGroupId and setListFriendsGroupId convert it to and
     * from a list.
     */
    private String friendsGroupIds;
    /**
     * Starts at 1 for a new notebook; the Parcel constructor overwrites it with the parceled
     * value.
     */
    private int level = 1;
    private double sort;// 数字小的在前，相同按更新时间排序
    private int top = 0; //置顶    0:不置顶 1：置顶
    private String circleGroupIds;
    private String groupInfos;
    /**
     * Starts true and is left out of equals and hashCode.
     */
    private boolean showIcon = true;
    private String createrPuid;//笔记本创建人PUID
    private int subNoteBookCount;
    private int deleted;

    /**
     * Equality covers openedState, top, sort, level, cid, pcid, name, introduce and both group id
     * strings. Counts, times, version, editStatus, groupInfos, showIcon, createrPuid and deleted
     * are ignored, so two copies that differ only in those are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NoteBook noteBook = (NoteBook) o;

        if (openedState != noteBook.openedState) return false;
        if (top != noteBook.top) return false;
        if (Double.compare(noteBook.sort, sort) != 0) return false;
        if (level != noteBook.level) return false;
        if (cid != null ? !cid.equals(noteBook.cid) : noteBook.cid != null) return false;
        if (pcid != null ? !pcid.equals(noteBook.pcid) : noteBook.pcid != null) return false;
        if (name != null ? !name.equals(noteBook.name) : noteBook.name != null) return false;
        if (introduce != null ? !introduce.equals(noteBook.introduce) : noteBook.introduce != null)
            return false;
        if (friendsGroupIds != null ? !friendsGroupIds.equals(noteBook.friendsGroupIds) : noteBook.friendsGroupIds != null)
            return false;
        return circleGroupIds != null ? circleGroupIds.equals(noteBook.circleGroupIds) : noteBook.circleGroupIds == null;

    }

    /**
     * Mixes exactly the fields used by equals, so equal notebooks get equal hashes; sort enters
     * through its bit pattern.
     */
    @Override
    public int hashCode() {
        int result;
        long temp;
        result = cid != null ? cid.hashCode() : 0;
        result = 31 * result + (pcid != null ? pcid.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (introduce != null ? introduce.hashCode() : 0);
        result = 31 * result + openedState;
        result = 31 * result + top;
        temp = Double.doubleToLongBits(sort);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + level;
        result = 31 * result + (friendsGroupIds != null ? friendsGroupIds.hashCode() : 0);
        result = 31 * result + (circleGroupIds != null ? circleGroupIds.hashCode() : 0);
        return result;
    }

    /**
     * Reports whether sharing-related data differs from the given copy. It returns true when
     * openedState differs, or when friendsGroupIds, circleGroupIds or introduce differ by
     * StringUtils3.isEqual, and false when all of these match or the argument is null. Name and
     * other fields do not count.
     */
    public boolean isChangedOpenedState(NoteBook noteBook) {
        boolean result = true;
        if (noteBook != null) {
            if (this.openedState != noteBook.getOpenedState()) {
                return result;
            } else if (!StringUtils3.isEqual(this.friendsGroupIds, noteBook.friendsGroupIds) ||
                    !StringUtils3.isEqual(this.circleGroupIds, noteBook.circleGroupIds) ||
                    !StringUtils3.isEqual(this.introduce, noteBook.getIntroduce())) {
                result = true;
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Same rule as Note.compareTo: equal top values go to sortExcludeTop, this.top == 1 against a
     * different value gives -1, and every other difference gives 1.
     */
    @Override
    public int compareTo(NoteBook another) {
        int result = 1;
        if (this.top == another.top) {
            result = sortExcludeTop(another);
        } else if (top == 1) {
            result = -1;
        }
        return result;
    }

    /**
     * Smaller sort first; on an exact sort tie the larger updateTime goes first, and equal times
     * give 0. Example: sort 3.0 against 3.0 with updateTime 500 against 900 gives 1, so the other
     * notebook sorts ahead. An unset updateTime of 0 is compared as is.
     */
    protected int sortExcludeTop(NoteBook another) {
        int result = -1;
        if (sort == another.sort) {
            if (updateTime == another.updateTime) {
                result = 0;
            } else if (updateTime <= another.updateTime) {
                result = 1;
            } else {
                result = -1;
            }
        } else {
            result = sort > another.sort ? 1 : -1;
        }
        return result;
    }

    /**
     * Factory Android looks up by this name to rebuild a NoteBook from a Parcel.
     */
    public static final Creator<NoteBook> CREATOR = new NoteBookCreator();

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is what NoteBook(Parcel) reads back; a field added here must be read at the
     * matching position there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cid);
        dest.writeString(pcid);
        dest.writeString(name);
        dest.writeString(introduce);
        dest.writeInt(numCount);
        dest.writeInt(version);
        dest.writeInt(editStatus);
        dest.writeInt(openedState);
        dest.writeInt(top);
        dest.writeDouble(sort);
        dest.writeInt(level);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        dest.writeString(friendsGroupIds);
        dest.writeString(circleGroupIds);
        dest.writeString(groupInfos);
        dest.writeByte((byte) (showIcon ? 1 : 0));
        dest.writeString(createrPuid);
        dest.writeInt(deleted);
    }
}
