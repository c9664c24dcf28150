/*
 * Holds one item from a channel feed, such as title, links, covers, author, ISBN and source, and
 * carries it through a Parcel. The parcel constructor and writeToParcel use the same order of 20
 * fields, which follows declaration order except that cataId comes before version. Subclasses such
 * as NPChannelItemInfo call super and then append their own fields, so this order also fixes where
 * subclass data starts in the parcel.
 */
package com.elnoren.mobile.rss;

import android.os.Parcel;
import android.os.Parcelable;

public class RssChannelItemInfo implements Parcelable {
    private String adrCover;

    private String chnlUuid;

    private String description;

    private String id;

    /**
     * Stored as a long and parcelled with writeLong, unlike the int insertTime in RssCataInfo.
     */
    private long insertTime;

    private String iphCover;

    private String link;

    private String pubDate;

    private String title;

    private String author;

    /**
     * Private, so a subclass that declares its own article field, as NPChannelItemInfo does, keeps
     * a separate value. This class still parcels its own copy.
     */
    private String article;

    /**
     * Plain int type code with a default of 0, parcelled with writeInt between article and isbn.
     */
    private int resourceType;

    private String isbn;

    private String deatilUrl;

    private String source;

    private String sourceUrl;

    /**
     * Starts at 1 when the no-argument constructor is used. The parcel constructor replaces it
     * with the written value.
     */
    private int version = 1;

    private String cataId;

    /**
     * A string kept apart from the int version and parcelled right after it.
     */
    private String reVersion;

    private String siteName;

    public RssChannelItemInfo() {

    }

    /**
     * Reads in exactly the order of writeToParcel. Swapping the cataId and version reads, for
     * example, would read the written string as an int and shift every later field.
     */
    public RssChannelItemInfo(Parcel in) {
        adrCover = in.readString();
        chnlUuid = in.readString();
        description = in.readString();
        id = in.readString();
        insertTime = in.readLong();
        iphCover = in.readString();
        link = in.readString();
        pubDate = in.readString();
        title = in.readString();
        author = in.readString();
        article = in.readString();
        resourceType = in.readInt();
        isbn = in.readString();
        deatilUrl = in.readString();
        source = in.readString();
        sourceUrl = in.readString();
        cataId = in.readString();
        version = in.readInt();
        reVersion = in.readString();
        siteName = in.readString();
    }

    /**
     * Writes each value in the order the parcel constructor reads it. A new field must be added at
     * the same position in both methods, and subclasses that call super first then read their own
     * fields after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adrCover);
        dest.writeString(chnlUuid);
        dest.writeString(description);
        dest.writeString(id);
        dest.writeLong(insertTime);
        dest.writeString(iphCover);
        dest.writeString(link);
        dest.writeString(pubDate);
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(article);
        dest.writeInt(resourceType);
        dest.writeString(isbn);
        dest.writeString(deatilUrl);
        dest.writeString(source);
        dest.writeString(sourceUrl);
        dest.writeString(cataId);
        dest.writeInt(version);
        dest.writeString(reVersion);
        dest.writeString(siteName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAdrCover() {
        return adrCover;
    }

    public void setAdrCover(String adrCover) {
        this.adrCover = adrCover;
    }

    public String getChnlUuid() {
        return chnlUuid;
    }

    public void setChnlUuid(String chnlUuid) {
        this.chnlUuid = chnlUuid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public String getIphCover() {
        return iphCover;
    }

    public void setIphCover(String iphCover) {
        this.iphCover = iphCover;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public String getDeatilUrl() {
        return deatilUrl;
    }

    public void setDeatilUrl(String deatilUrl) {
        this.deatilUrl = deatilUrl;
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

    public String getCataId() {
        return cataId;
    }

    public void setCataId(String cataId) {
        this.cataId = cataId;
    }

    public String getReVersion() {
        return reVersion;
    }

    public void setReVersion(String reVersion) {
        this.reVersion = reVersion;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    /**
     * Android looks up this creator by name to rebuild this class. Subclasses declare their own
     * CREATOR field.
     */
    public final static Parcelable.Creator<RssChannelItemInfo> CREATOR = new RssChannelItemInfoCreator();
}
