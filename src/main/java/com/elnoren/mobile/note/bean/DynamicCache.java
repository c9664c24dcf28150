/*
 * Holds one cached payload, cacheContent, keyed by a dynamic type, group id, page number and
 * puids, and carries all five values as a Parcelable.
 */
package com.elnoren.mobile.note.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicCache implements Parcelable {

    private int dynamicType;
    private String groupId;
    private int page;
    private String puids;
    private String cacheContent;

    public int getDynamicType() {
        return dynamicType;
    }

    public void setDynamicType(int dynamicType) {
        this.dynamicType = dynamicType;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getPuids() {
        return puids;
    }

    public void setPuids(String puids) {
        this.puids = puids;
    }

    public String getCacheContent() {
        return cacheContent;
    }

    public void setCacheContent(String cacheContent) {
        this.cacheContent = cacheContent;
    }

    /**
     * Leaves every field at its default: zero for the two ints, null for the three strings.
     */
    public DynamicCache(){

    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as int, String, int, String, String; the Parcel constructor reads the same
        // sequence, so adding a field means changing both in step.
        dest.writeInt(this.dynamicType);
        dest.writeString(this.groupId);
        dest.writeInt(this.page);
        dest.writeString(this.puids);
        dest.writeString(this.cacheContent);
    }

    protected DynamicCache(Parcel in) {
        this.dynamicType = in.readInt();
        this.groupId = in.readString();
        this.page = in.readInt();
        this.puids = in.readString();
        this.cacheContent = in.readString();
    }

    /**
     * DynamicCacheCreator hands the Parcel to the protected constructor below.
     */
    public static final Parcelable.Creator<DynamicCache> CREATOR =new DynamicCacheCreator();
}
