/*
 * Collection record extended with download progress. It adds a percent field whose negative
 * constants mark waiting, failed and canceled states, and it appends that field after the parent's
 * parcel data so both directions stay in step.
 */
package com.elnoren.mobile.rss;

import android.os.Parcel;
import android.os.Parcelable;

public class RssDownloadCollectionsInfo extends RssCollectionsInfo {
    public static final Parcelable.Creator<RssDownloadCollectionsInfo> CREATOR = new RssDownloadCollectionsInfoCreator();
    /**
     * Negative percent values mark states rather than progress; a new object starts as waiting.
     */
    public static final int DOWNLOAD_WAITING = -1;
    public static final int DOWNLOAD_FAILED = -2;
    public static final int DOWNLOAD_CANCELED = -3;
    private int percent = DOWNLOAD_WAITING;

    /**
     * The parent reads its fields first, and percent is read last, matching writeToParcel.
     */
    public RssDownloadCollectionsInfo(Parcel ds) {
        super(ds);
        this.percent = ds.readInt();
    }

    /**
     * Copies only abstracts, cover, lastUpdate, order, owner, readOffline, siteId, siteName and
     * resourceType; cateId, cateName, logoUrl, audioEpisode, unitId and msg keep their defaults.
     */
    public RssDownloadCollectionsInfo(RssCollectionsInfo other) {
        setAbstracts(other.getAbstracts());
        setCover(other.getCover());
        setLastUpdate(other.getLastUpdate());
        setOrder(other.getOrder());
        setOwner(other.getOwner());
        setReadOffline(other.getReadOffline());
        setSiteId(other.getSiteId());
        setSiteName(other.getSiteName());
        setResourceType(other.getResourceType());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.percent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
