/*
 * Parcelable record of one home-page resource entry: user and category ids, a key, the resource as
 * JSON, an update time, a top sign, an order number and a record count. The Resource object is
 * parsed from the JSON on first use and cached, and changing the JSON clears that cache. Only the
 * plain fields go into a Parcel, in the order the Parcel constructor reads them back, and
 * HomeResourceCreator builds instances from it.
 */
package com.elnoren.mobile.resource.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.resource.Resource;
import com.gartetor.common.JsonParser;

public class HomeResource implements Parcelable {

    private String userId;
    private String cataid;
    private String key;
    private String resourceJson;
    private long updateTime;
    private int topSign;
    private int orderNumber;
    private int recordCount;

    /**
     * Cache only: it is transient and left out of writeToParcel, so after unparceling it is
     * rebuilt from resourceJson on the next getResource.
     */
    private transient Resource resource;

    public HomeResource() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCataid() {
        return cataid;
    }

    public void setCataid(String cataid) {
        this.cataid = cataid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getResourceJson() {
        return resourceJson;
    }

    public void setResourceJson(String resourceJson) {
        // Dropping the cached object first makes the next getResource parse the new JSON instead
        // of returning the old object.
        this.resource = null;
        this.resourceJson = resourceJson;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getTopSign() {
        return topSign;
    }

    public void setTopSign(int topSign) {
        this.topSign = topSign;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public Resource getResource() {
        // Parses at most once per JSON value; later calls return the same object until
        // setResourceJson replaces the JSON.
        if (resource == null) {
            resource = JsonParser.getInstance().fromJson(resourceJson, Resource.class);
        }
        return resource;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in HomeResource(Parcel); a new field has to go
        // at the same position in both.
        dest.writeString(this.userId);
        dest.writeString(this.cataid);
        dest.writeString(this.key);
        dest.writeString(this.resourceJson);
        dest.writeLong(this.updateTime);
        dest.writeInt(this.topSign);
        dest.writeInt(this.orderNumber);
        dest.writeInt(this.recordCount);
    }

    protected HomeResource(Parcel in) {
        this.userId = in.readString();
        this.cataid = in.readString();
        this.key = in.readString();
        this.resourceJson = in.readString();
        this.updateTime = in.readLong();
        this.topSign = in.readInt();
        this.orderNumber = in.readInt();
        this.recordCount = in.readInt();
    }

    public static final Parcelable.Creator<HomeResource> CREATOR = new HomeResourceCreator();
}
