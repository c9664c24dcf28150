/*
 * Carries one stored article between components as a Parcelable, using the same field set that
 * RssSiteStore maps to and from rss_site columns. writeToParcel and the Parcel constructor handle
 * the fourteen fields in one fixed order, and CREATOR rebuilds instances from a parcel. The
 * remaining methods are plain getters and setters with no checks.
 */
package com.elnoren.mobile.rss;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An article kept for offline reading in a channel's RssSiteStore, with the users who have
 * read it (alreadyReadedUsers, comma separated).
 */
public class RssSiteInfo implements Parcelable {
    private String id;
    private String title;
    private String abstracts;
    private String article;
    private String articleLink;
    private String cover;
    /**
     * Zero means no time was set. RssSiteStore then leaves the column out of its values and stamps
     * the current time when the article is first inserted.
     */
    private long insertTime;
    private String pubData;
    private int resourceType;
    private String reversion;
    private String source;
    private String sourceUrl;
    private int version;
    /**
     * Null or empty when nobody has read the article. Each RssSiteStore.markAlreadyRead call
     * appends one id, so "u1" becomes "u1,u2".
     */
    private String alreadyReadedUsers;

    public RssSiteInfo() {
    }

    /**
     * Public, unlike the one in RssNewsDetailInfo. It reads in the exact order writeToParcel
     * writes, so the two methods must change together or every later field is misread.
     */
    public RssSiteInfo(Parcel in) {
        id = in.readString();
        title = in.readString();
        abstracts = in.readString();
        article = in.readString();
        articleLink = in.readString();
        cover = in.readString();
        insertTime = in.readLong();
        pubData = in.readString();
        resourceType = in.readInt();
        reversion = in.readString();
        source = in.readString();
        sourceUrl = in.readString();
        version = in.readInt();
        alreadyReadedUsers = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(abstracts);
        dest.writeString(article);
        dest.writeString(articleLink);
        dest.writeString(cover);
        dest.writeLong(insertTime);
        dest.writeString(pubData);
        dest.writeInt(resourceType);
        dest.writeString(reversion);
        dest.writeString(source);
        dest.writeString(sourceUrl);
        dest.writeInt(version);
        dest.writeString(alreadyReadedUsers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by name to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<RssSiteInfo> CREATOR = new RssSiteInfoCreator();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAbstracts() {
        return abstracts;
    }

    public void setAbstracts(String abstracts) {
        this.abstracts = abstracts;
    }

    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public String getArticleLink() {
        return articleLink;
    }

    public void setArticleLink(String articleLink) {
        this.articleLink = articleLink;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public String getPubData() {
        return pubData;
    }

    public void setPubData(String pubData) {
        this.pubData = pubData;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getReversion() {
        return reversion;
    }

    public void setReversion(String reversion) {
        this.reversion = reversion;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getAlreadyReadedUsers() {
        return alreadyReadedUsers;
    }

    public void setAlreadyReadedUsers(String alreadyReadedUsers) {
        this.alreadyReadedUsers = alreadyReadedUsers;
    }
}
