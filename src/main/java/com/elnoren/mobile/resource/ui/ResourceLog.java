/*
 * Parcelable record of a resource entry. It has user, category and key strings, an update time and
 * three int counters, and it stores the resource as a JSON string. The Resource object itself is
 * transient and never parcelled. getResource parses resourceJson on the first call and caches the
 * result, so a record rebuilt from a parcel recovers its Resource lazily.
 */
package com.elnoren.mobile.resource.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.resource.Resource;
import com.gartetor.common.JsonParser;

public class ResourceLog implements Parcelable {

    /**
     * Android looks up this public static field by name when it rebuilds instances from a parcel.
     */
    public static final Parcelable.Creator<ResourceLog> CREATOR = new ResourceLogCreator();
    private String userId;
    private String cataid;
    private String key;
    private String resourceJson;
    private long updateTime;
    private int topSign;
    private int orderNumber;
    private int recordCount;
    /**
     * Excluded from the parcel and from Java serialization; getResource rebuilds it from
     * resourceJson.
     */
    private transient Resource resource;

    public ResourceLog() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so any new field must be added
     * to both methods in the same position.
     */
    protected ResourceLog(Parcel in) {
        this.userId = in.readString();
        this.cataid = in.readString();
        this.key = in.readString();
        this.resourceJson = in.readString();
        this.updateTime = in.readLong();
        this.topSign = in.readInt();
        this.orderNumber = in.readInt();
        this.recordCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.cataid);
        dest.writeString(this.key);
        dest.writeString(this.resourceJson);
        dest.writeLong(this.updateTime);
        dest.writeInt(this.topSign);
        dest.writeInt(this.orderNumber);
        dest.writeInt(this.recordCount);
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
        // The parse happens once, and later calls return the cached object. When resourceJson is
        // null and setResource was never called, this returns null.
        if (resource == null && resourceJson != null) {
            resource = JsonParser.getInstance().fromJson(resourceJson, Resource.class);
        }
        return resource;
    }

    /**
     * resourceJson is left as it is, so a Resource set here is lost when the record goes through a
     * parcel.
     */
    public void setResource(Resource resource) {
        this.resource = resource;
    }

}
