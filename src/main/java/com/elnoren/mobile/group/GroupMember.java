/*
 * Carries one group member's data across Android Parcels: ids, names, picture, school, the manager
 * and member type ints, join time and topic count. Setters and getters store values as given.
 * writeToParcel and the Parcel constructor form a matched pair, and their order is the only link
 * between the values written and the values read.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupMember implements Parcelable {
    private String uid;
    private String nick;
    private String name;
    private String pic;
    private int manager;
    private String schoolname;
    private int memberType;
    private String puid;
    /**
     * joinTime is a long and travels with writeLong and readLong; reading it with readInt would
     * leave 4 bytes unread and misalign topicCount.
     */
    private long joinTime;
    /**
     * Kept as a String rather than a number, so it travels with writeString and may be null.
     */
    private String topicCount;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUid() {

        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public int getManager() {
        return manager;
    }

    public void setManager(int manager) {
        this.manager = manager;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public long getJoinTime() {

        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public String getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(String topicCount) {
        this.topicCount = topicCount;
    }

    /**
     * Leaves every String null and manager, memberType and joinTime at 0 until the setters run.
     */
    public GroupMember() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ten fields are written in a fixed order, and the Parcel has no field names.
     * GroupMember(Parcel) must read the same types in the same sequence. Null strings come back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.nick);
        dest.writeString(this.name);
        dest.writeString(this.pic);
        dest.writeInt(this.manager);
        dest.writeString(this.schoolname);
        dest.writeInt(this.memberType);
        dest.writeString(this.puid);
        dest.writeLong(this.joinTime);
        dest.writeString(this.topicCount);
    }

    /**
     * Reads the same ten values in writeToParcel's order: four strings, an int, a string, an int,
     * a string, a long and a string.
     */
    protected GroupMember(Parcel in) {
        this.uid = in.readString();
        this.nick = in.readString();
        this.name = in.readString();
        this.pic = in.readString();
        this.manager = in.readInt();
        this.schoolname = in.readString();
        this.memberType = in.readInt();
        this.puid = in.readString();
        this.joinTime = in.readLong();
        this.topicCount = in.readString();
    }

    /**
     * The platform reads this public static final field, named CREATOR, to rebuild members from a
     * Parcel.
     */
    public static final Parcelable.Creator<GroupMember> CREATOR = new GroupMemberCreator();
}
