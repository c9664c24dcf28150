/*
 * Holds the fields of one article and passes them between Android components as a Parcelable.
 * writeToParcel writes the seventeen fields in a fixed order, and the Parcel constructor reads
 * them back in that same order. CREATOR produces instances on the receiving side. The getters and
 * setters only read and store fields, with no checks or conversion.
 */
package com.elnoren.mobile.rss;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The full text of one RSS or newspaper article, as the channel content API returns it.
 */
public class RssNewsDetailInfo implements Parcelable {
    private String id;
    private String chnlUuid;
    private String cataId;
    private String title;
    private String author;
    private String description;
    private String article;
    private String link;
    private String adrCover;
    private String iphCover;
    private String pubDate;
    /**
     * insertTime is a long while pubDate stays a String. The parcel code reads each with the
     * matching readLong or readString call, so changing a field's type means changing both parcel
     * methods.
     */
    private long insertTime;
    private int resourceType;
    private String source;
    private String sourceUrl;
    private int version;
    /**
     * Parcel has no boolean read here, so favorite travels as an int: 1 for true, 0 for false.
     */
    private boolean favorite;

    public RssNewsDetailInfo() {
    }

    /**
     * Parcel values carry no names, so this must read in exactly the order writeToParcel writes.
     * Adding, removing or reordering a field in only one of the two methods shifts every later
     * read. For example, swapping title and author here would show each article's author as its
     * title.
     */
    protected RssNewsDetailInfo(Parcel in) {
        id = in.readString();
        chnlUuid = in.readString();
        cataId = in.readString();
        title = in.readString();
        author = in.readString();
        description = in.readString();
        article = in.readString();
        link = in.readString();
        adrCover = in.readString();
        iphCover = in.readString();
        pubDate = in.readString();
        insertTime = in.readLong();
        resourceType = in.readInt();
        source = in.readString();
        sourceUrl = in.readString();
        version = in.readInt();
        // Any stored int other than 1 reads back as false, which matches the 1/0 encoding in
        // writeToParcel.
        favorite = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(chnlUuid);
        dest.writeString(cataId);
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(description);
        dest.writeString(article);
        dest.writeString(link);
        dest.writeString(adrCover);
        dest.writeString(iphCover);
        dest.writeString(pubDate);
        dest.writeLong(insertTime);
        dest.writeInt(resourceType);
        dest.writeString(source);
        dest.writeString(sourceUrl);
        dest.writeInt(version);
        dest.writeInt(favorite ? 1 : 0);
    }

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by name when it rebuilds instances from a parcel.
     */
    public static final Parcelable.Creator<RssNewsDetailInfo> CREATOR = new RssNewsDetailInfoCreator();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChnlUuid() {
        return chnlUuid;
    }

    public void setChnlUuid(String chnlUuid) {
        this.chnlUuid = chnlUuid;
    }

    public String getCataId() {
        return cataId;
    }

    public void setCataId(String cataId) {
        this.cataId = cataId;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getAdrCover() {
        return adrCover;
    }

    public void setAdrCover(String adrCover) {
        this.adrCover = adrCover;
    }

    public String getIphCover() {
        return iphCover;
    }

    public void setIphCover(String iphCover) {
        this.iphCover = iphCover;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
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

    public boolean isFavorite() {
        return favorite;
    }

    /**
     * Changes only this object; this class stores the favourite state nowhere else.
     */
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
