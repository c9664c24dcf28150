/*
 * Subscribed site record that can travel as a Parcelable. Besides getters and setters, it checks
 * whether a user appears in its comma-separated owner list, and it defines equality over a few
 * identifying fields. Its parcel layout is also the first part of the layout of
 * RssDownloadCollectionsInfo, which appends its own field after it.
 */
package com.elnoren.mobile.rss;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartetor.util.StringUtils3;

public class RssCollectionsInfo implements Parcelable {
    /**
     * Parcelable requires this static field to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<RssCollectionsInfo> CREATOR = new RssCollectionsInfoCreator();
    private String siteId;
    private String siteName;
    private String cateId;
    private String cateName;
    private String logoUrl;
    private String cover;
    private String abstracts;
    private int readOffline;
    /**
     * May list several user ids separated by commas; isOneOwner checks a user against this list.
     */
    private String owner;
    private long lastUpdate;
    private int resourceType;
    private int audioEpisode;
    private int order;
    private String unitId;
    private String msg;

    public RssCollectionsInfo() {
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAbstracts() {
        return abstracts;
    }

    public void setAbstracts(String abstracts) {
        this.abstracts = abstracts;
    }

    public int getReadOffline() {
        return readOffline;
    }

    public void setReadOffline(int readOffline) {
        this.readOffline = readOffline;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public int getAudioEpisode() {
        return audioEpisode;
    }

    public void setAudioEpisode(int audioEpisode) {
        this.audioEpisode = audioEpisode;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    /**
     * Splits the owner list on commas and compares each part exactly: owner "a,b" matches "b" but
     * not " b" or "a,b", and a null or empty owner always gives false.
     */
    public boolean isOneOwner(String userId) {
        if (owner == null || owner.equals("")) {
            return false;
        }
        String[] users = owner.split(",");
        for (String user : users) {
            if (user.equals(userId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        RssCollectionsInfo other = (RssCollectionsInfo) o;
        if (StringUtils3.isEqual(siteId, other.siteId)
                && StringUtils3.isEqual(siteName, other.siteName)
                && StringUtils3.isEqual(cateId, other.cateId)
                && StringUtils3.isEqual(cover, other.cover)
                && audioEpisode == other.audioEpisode) {
            return true;
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order here must match the Parcel constructor, and RssDownloadCollectionsInfo
        // appends its percent after the last field written here.
        dest.writeString(this.siteId);
        dest.writeString(this.siteName);
        dest.writeString(this.cateId);
        dest.writeString(this.cateName);
        dest.writeString(this.logoUrl);
        dest.writeString(this.cover);
        dest.writeString(this.abstracts);
        dest.writeInt(this.readOffline);
        dest.writeString(this.owner);
        dest.writeLong(this.lastUpdate);
        dest.writeInt(this.resourceType);
        dest.writeInt(this.audioEpisode);
        dest.writeInt(this.order);
        dest.writeString(this.unitId);
        dest.writeString(this.msg);
    }

    public RssCollectionsInfo(Parcel source) {

        // Reads the fields in the same order writeToParcel writes them; the subclass constructor
        // relies on reading stopping just after msg.
        this.siteId = source.readString();
        this.siteName = source.readString();
        this.cateId = source.readString();
        this.cateName = source.readString();
        this.logoUrl = source.readString();
        this.cover = source.readString();
        this.abstracts = source.readString();
        this.readOffline = source.readInt();
        this.owner = source.readString();
        this.lastUpdate = source.readLong();
        this.resourceType = source.readInt();
        this.audioEpisode = source.readInt();
        this.order = source.readInt();
        this.unitId = source.readString();
        this.msg = source.readString();
    }
}
