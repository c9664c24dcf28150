/*
 * Holds the figures and choices for a cache-clearing screen and moves them between components
 * through an Android Parcel. It carries three byte totals, two clear flags and three nested
 * ClearCacheItem groups. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so adding or reordering a field means changing both places in step.
 * Unpacking goes through the static CREATOR, which hands off to ClearCacheDataCreator and then
 * back into the protected constructor.
 */
package com.elnoren.mobile.main.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 清理缓存数据模型
 */

public class ClearCacheData implements Parcelable {
    /**
     * Android looks this field up by name when unpacking, so it must stay public, static, final
     * and named CREATOR.
     */
    public static final Creator<ClearCacheData> CREATOR = new ClearCacheDataCreator();
    private long totalSize;
    private long systemSize;
    private long downloadSize;
    private boolean isClearSystem;
    private boolean isClearDownload;
    private ClearCacheItem courseCache;
    private ClearCacheItem subjectCache;
    private ClearCacheItem shelfCache;

    public ClearCacheData() {
    }

    /**
     * Reads the three longs, then the two flags, then the three items; any nonzero byte counts as
     * true, and readParcelable needs ClearCacheItem's class loader to resolve the class name
     * stored by writeParcelable.
     */
    protected ClearCacheData(Parcel in) {
        this.totalSize = in.readLong();
        this.systemSize = in.readLong();
        this.downloadSize = in.readLong();
        this.isClearSystem = in.readByte() != 0;
        this.isClearDownload = in.readByte() != 0;
        this.courseCache = in.readParcelable(ClearCacheItem.class.getClassLoader());
        this.subjectCache = in.readParcelable(ClearCacheItem.class.getClassLoader());
        this.shelfCache = in.readParcelable(ClearCacheItem.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.totalSize);
        dest.writeLong(this.systemSize);
        dest.writeLong(this.downloadSize);
        // Each boolean takes one byte, 1 or 0, to match the != 0 test on read.
        dest.writeByte((byte) (this.isClearSystem ? 1 : 0));
        dest.writeByte((byte) (this.isClearDownload ? 1 : 0));
        // writeParcelable stores the item's class name ahead of its data and accepts a null item,
        // which is read back as null.
        dest.writeParcelable(this.courseCache, flags);
        dest.writeParcelable(this.subjectCache, flags);
        dest.writeParcelable(this.shelfCache, flags);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are reported.
        return 0;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getSystemSize() {
        return systemSize;
    }

    public void setSystemSize(long systemSize) {
        this.systemSize = systemSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public boolean isClearSystem() {
        return isClearSystem;
    }

    public void setClearSystem(boolean clearSystem) {
        isClearSystem = clearSystem;
    }

    public boolean isClearDownload() {
        return isClearDownload;
    }

    public void setClearDownload(boolean clearDownload) {
        isClearDownload = clearDownload;
    }

    public ClearCacheItem getCourseCache() {
        return courseCache;
    }

    public void setCourseCache(ClearCacheItem courseCache) {
        this.courseCache = courseCache;
    }

    public ClearCacheItem getSubjectCache() {
        return subjectCache;
    }

    public void setSubjectCache(ClearCacheItem subjectCache) {
        this.subjectCache = subjectCache;
    }

    public ClearCacheItem getShelfCache() {
        return shelfCache;
    }

    public void setShelfCache(ClearCacheItem shelfCache) {
        this.shelfCache = shelfCache;
    }
}
