/*
 * Carries a linked check-in task and serializes it through Parcel. writeToParcel and the Parcel
 * constructor share one order that begins with alogo and ends with content, which differs from the
 * field declarations. Changing one side without the other misreads every later field. The no-arg
 * constructor leaves strings null and numbers zero.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 关联打卡对象
 */
public class AttMission implements Parcelable {

    /**
     * 关联打卡的id
     */
    private String aid;
    /**
     * 关联打卡的LOGO
     */
    private String alogo;
    /**
     * 关联打卡的分享链接
     */
    private String shareUrl;
    /**
     * 关联打卡的创建时间
     */
    private long createTime;
    /**
     * 打卡类别
     */
    private int atype;
    /**
     * 打卡创建者的id
     */
    private int creatorId;
    /**
     * 关联打卡的标题
     */
    private String title;
    /**
     * 关联打卡的内容
     */
    private String content;
    /**
     * 关联打卡的编号
     */
    private int noticeId;

    public AttMission() {
    }

    /**
     * This order is the format: alogo, createTime, atype, creatorId, shareUrl, title, aid,
     * noticeId, content. Reading createTime as an int instead of a long, for example, would
     * consume four bytes too few and misalign shareUrl and every field after it.
     */
    protected AttMission(Parcel in) {
        alogo = in.readString();
        createTime = in.readLong();
        atype = in.readInt();
        creatorId = in.readInt();
        shareUrl = in.readString();
        title = in.readString();
        aid = in.readString();
        noticeId = in.readInt();
        content = in.readString();
    }

    /**
     * Android locates the unparceling factory through this public static CREATOR field.
     */
    public static final Creator<AttMission> CREATOR = new AttMissionCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(alogo);
        dest.writeLong(createTime);
        dest.writeInt(atype);
        dest.writeInt(creatorId);
        dest.writeString(shareUrl);
        dest.writeString(title);
        dest.writeString(aid);
        dest.writeInt(noticeId);
        // content is last both here and in the constructor, so a new field appended after it on
        // both sides leaves the existing positions unchanged.
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAlogo() {
        return alogo;
    }

    public void setAlogo(String alogo) {
        this.alogo = alogo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getAtype() {
        return atype;
    }

    public void setAtype(int atype) {
        this.atype = atype;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
