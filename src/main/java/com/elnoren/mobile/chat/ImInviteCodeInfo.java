/*
 * Plain holder for a chat group invite: ids, a short link, the code, code2Url and two expiry
 * values. It moves between components as a Parcelable and has no logic beyond field access.
 */
package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * im接口返回 邀请码信息
 * ImInviteCodeInfo
 *
 */
public class ImInviteCodeInfo implements Parcelable {

    private String sysid;
    private String chatgroupId;
    private String shortLink;
    private String inviteCode;
    private String code2Url;
    /**
     * expireTime is a long and expire is an int. They are set and parcelled independently, and
     * nothing here checks one against the other.
     */
    private long expireTime;
    private int expire;

    public String getSysid() {
        return sysid;
    }

    public void setSysid(String sysid) {
        this.sysid = sysid;
    }

    public String getChatgroupId() {
        return chatgroupId;
    }

    public void setChatgroupId(String chatgroupId) {
        this.chatgroupId = chatgroupId;
    }

    public String getShortLink() {
        return shortLink;
    }

    public void setShortLink(String shortLink) {
        this.shortLink = shortLink;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getCode2Url() {
        return code2Url;
    }

    public void setCode2Url(String code2Url) {
        this.code2Url = code2Url;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getExpire() {
        return expire;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public ImInviteCodeInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes five strings, then a long, then an int. The Parcel constructor must read them
        // with matching types in this order, because a readLong on an int slot would misread
        // everything after it.
        dest.writeString(this.sysid);
        dest.writeString(this.chatgroupId);
        dest.writeString(this.shortLink);
        dest.writeString(this.inviteCode);
        dest.writeString(this.code2Url);
        dest.writeLong(this.expireTime);
        dest.writeInt(this.expire);
    }

    /**
     * Mirrors writeToParcel field for field, so any new field must be added at the same position
     * in both methods.
     */
    protected ImInviteCodeInfo(Parcel in) {
        this.sysid = in.readString();
        this.chatgroupId = in.readString();
        this.shortLink = in.readString();
        this.inviteCode = in.readString();
        this.code2Url = in.readString();
        this.expireTime = in.readLong();
        this.expire = in.readInt();
    }

    public static final Parcelable.Creator<ImInviteCodeInfo> CREATOR = new ImInviteCodeInfoCreator();
}
