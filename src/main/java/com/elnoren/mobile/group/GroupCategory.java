/*
 * Carries one category of groups through a Parcel in a fixed layout of two ints, two strings, two
 * ints and two strings. The parcel constructor reads exactly what writeToParcel writes, in the
 * same order, and the accessors store and return values without checks.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A category of the group market, with its logo and number of groups.
 */
public class GroupCategory implements Parcelable {
    private int id;
    private int pid;
    private String name;
    private String logo;
    private int tag;
    private int count;
    /**
     * Kept as a string, unlike the long creation times of Group and AttTopic, and parceled with
     * writeString to match.
     */
    private String createTime;
    private String xpath;

    public GroupCategory() {
    }

    /**
     * Each read type must match its write: swapping tag and count, or reading createTime as a
     * long, misaligns every value after it.
     */
    protected GroupCategory(Parcel in) {
        id = in.readInt();
        pid = in.readInt();
        name = in.readString();
        logo = in.readString();
        tag = in.readInt();
        count = in.readInt();
        createTime = in.readString();
        xpath = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getXpath() {
        return xpath;
    }

    public void setXpath(String xpath) {
        this.xpath = xpath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(pid);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeInt(tag);
        dest.writeInt(count);
        dest.writeString(createTime);
        dest.writeString(xpath);
    }

    /**
     * Android looks up this public static field to rebuild a GroupCategory from a parcel.
     */
    public static final Creator<GroupCategory> CREATOR = new GroupCategoryCreator();
}
