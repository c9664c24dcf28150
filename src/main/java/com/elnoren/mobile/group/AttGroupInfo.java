/*
 * Carries the details of a linked group chat and serializes them through Parcel. The Parcel
 * constructor and writeToParcel share one field order that starts with groupId rather than
 * following the declaration order, and both must change together. ctype is the only field with a
 * default: an instance built with the no-arg constructor starts at 1, while one read from a Parcel
 * takes whatever value was written.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 关联群聊对象
 */
public class AttGroupInfo implements Parcelable {

    /**
     * 书签群聊的bbsId
     */
    private String bbsId;
    /**
     * 书签群聊的名称
     */
    private String groupName;
    /**
     * 创建关联群聊返回的群组ID
     */
    private String groupId;
    /**
     * 书签群聊的LOGO
     */
    private List<String> groupLogo;
    /**
     * 书签群聊的分享链接
     */
    private String shareUrl;
    /**
     * 书签群聊创建者id
     */
    private String creatorId;
    /**
     * 书签群聊创建者头像
     */
    private String creatorLogo;
    /**
     * 书签群聊创建者姓名
     */
    private String creatorName;
    /**
     * 书签群聊创建时间
     */
    private long createTime;

    /**
     * 加入码
     */
    private String inviteCode;

    /**
     * 群聊简介
     */
    private String introduce;

    /**
     * Returns ctype, which is declared below these accessors; its initializer to 1 runs during
     * construction, before any call here can happen.
     */
    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    /**
     * 群聊类型：1普通群2企业群3班级群4课题群5登录人自定义的讨论组6登录人自定义的项目群7登录人自定义的常用群组8院/系/所部门群9校级群10城市圈
     */

    private int ctype = 1;


    /**
     * Leaves every field at its Java default except ctype, which its initializer sets to 1. The
     * strings and groupLogo stay null and createTime stays 0.
     */
    public AttGroupInfo() {
    }

    /**
     * Reads in the same order writeToParcel writes: groupId, bbsId, groupName, then the logo list.
     * Any mismatch shifts every later read.
     */
    protected AttGroupInfo(Parcel in) {
        groupId = in.readString();
        bbsId = in.readString();
        groupName = in.readString();
        // createStringArrayList returns null if writeStringList was given null, so groupLogo keeps
        // its null state across the round trip.
        groupLogo = in.createStringArrayList();
        shareUrl = in.readString();
        creatorId = in.readString();
        creatorLogo = in.readString();
        creatorName = in.readString();
        createTime = in.readLong();
        inviteCode = in.readString();
        ctype = in.readInt();
        introduce = in.readString();
    }

    /**
     * Must remain public, static and named CREATOR, because Android finds the unparceling factory
     * by that field name.
     */
    public static final Creator<AttGroupInfo> CREATOR = new AttGroupInfoCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeString(bbsId);
        dest.writeString(groupName);
        dest.writeStringList(groupLogo);
        dest.writeString(shareUrl);
        dest.writeString(creatorId);
        dest.writeString(creatorLogo);
        dest.writeString(creatorName);
        dest.writeLong(createTime);
        dest.writeString(inviteCode);
        dest.writeInt(ctype);
        dest.writeString(introduce);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getBbsId() {
        return bbsId;
    }

    public void setBbsId(String bbsId) {
        this.bbsId = bbsId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<String> getGroupLogo() {
        return groupLogo;
    }

    public void setGroupLogo(List<String> groupLogo) {
        this.groupLogo = groupLogo;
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

    public String getCreatorLogo() {
        return creatorLogo;
    }

    public void setCreatorLogo(String creatorLogo) {
        this.creatorLogo = creatorLogo;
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

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }


}
