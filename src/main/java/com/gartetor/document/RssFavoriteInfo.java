/*
 * A Serializable bean carrying one favourite's fields, passed or stored whole. It has no logic:
 * every value stays null or 0 until set, and several fields are read-only here.
 */
package com.gartetor.document;

/**
 * A favourite article or resource of the user: its source, text, cover and links.
 */
public class RssFavoriteInfo implements java.io.Serializable {

    /**
     * Fixed at 1 so that Java serialization still accepts copies written before a compatible field
     * change. Changing it makes earlier serialized copies unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String newsId;
    private String title;
    private String author;
    private String abstracts;
    private String article;
    private String cover;
    private String source;
    private String sourceUrl;
    private String detailUrl;
    private String pubData;
    private String cataId;
    private String chnlUuid;
    private String isbn;
    /**
     * ResourceTypeMapper.toTypeName turns values 1 to 7 into a name and any other value, including
     * the default 0, into an empty string.
     */
    private int resourceType;
    private int version;
    private long insertTime;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * There is no setter, so author stays null unless a field-based reader such as Gson, or
     * deserialization, fills it.
     */
    public String getAuthor() {
        return author;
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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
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

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getPubData() {
        return pubData;
    }

    public void setPubData(String pubData) {
        this.pubData = pubData;
    }

    public String getCataId() {
        return cataId;
    }

    public void setCataId(String cataId) {
        this.cataId = cataId;
    }

    public String getChnlUuid() {
        return chnlUuid;
    }

    public void setChnlUuid(String chnlUuid) {
        this.chnlUuid = chnlUuid;
    }

    /**
     * Like author, isbn has no setter and is filled only by field-based reading or
     * deserialization.
     */
    public String getIsbn() {
        return isbn;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }
}
