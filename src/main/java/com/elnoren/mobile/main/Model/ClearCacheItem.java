/*
 * Describes one entry in the cache-clearing data and packs it into an Android Parcel. An entry has
 * a name, byte size, type code, id, path, an extra int and a list of child entries of the same
 * type. Children are written with writeTypedList, which calls each child's writeToParcel in turn,
 * so a whole tree is packed and rebuilt recursively through CREATOR. The Parcel constructor reads
 * the fields in the same order they are written, field by field.
 */
package com.elnoren.mobile.main.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 清理缓存数据模型-子项
 */

public class ClearCacheItem implements Parcelable {
    /**
     * Distinct int codes that can be stored in itemType.
     */
    public static final int CACHE_TYPE_COURSE = 0xa000;
    public static final int CACHE_TYPE_SUBJECT = 0xa001;
    public static final int CACHE_TYPE_BOOKSHELF = 0xa002;

    public static final Creator<ClearCacheItem> CREATOR = new ClearCacheItemCreator();
    private String itemName;
    private long itemSize;
    private int itemType;
    private String itemId;
    private String itemPath;
    /**
     * Starts empty for objects built with the no-argument constructor; the Parcel constructor
     * replaces it with the list read back.
     */
    private List<ClearCacheItem> childItem = new ArrayList();
    private int otherSet;

    public ClearCacheItem() {
    }

    protected ClearCacheItem(Parcel in) {
        this.itemName = in.readString();
        this.itemSize = in.readLong();
        this.itemType = in.readInt();
        this.itemId = in.readString();
        this.itemPath = in.readString();
        // createTypedArrayList rebuilds each child through CREATOR, so a tree of any depth comes
        // back; a list written as null comes back as null, not empty.
        this.childItem = in.createTypedArrayList(ClearCacheItem.CREATOR);
        this.otherSet = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.itemName);
        dest.writeLong(this.itemSize);
        dest.writeInt(this.itemType);
        dest.writeString(this.itemId);
        dest.writeString(this.itemPath);
        // The child list sits between itemPath and otherSet on both write and read; moving it on
        // one side only would shift every later field.
        dest.writeTypedList(this.childItem);
        dest.writeInt(this.otherSet);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public long getItemSize() {
        return itemSize;
    }

    public void setItemSize(long itemSize) {
        this.itemSize = itemSize;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemPath() {
        return itemPath;
    }

    public void setItemPath(String itemPath) {
        this.itemPath = itemPath;
    }

    public List<ClearCacheItem> getChildItem() {
        return childItem;
    }

    public void setChildItem(List<ClearCacheItem> childItem) {
        this.childItem = childItem;
    }

    public int getOtherSet() {
        return otherSet;
    }

    public void setOtherSet(int otherSet) {
        this.otherSet = otherSet;
    }
}
