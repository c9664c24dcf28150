/*
 * Subscription record that can cross process or component boundaries as a Parcelable. Plain
 * getters and setters hold the fields, while writeToParcel and the Parcel constructor move them in
 * one fixed order, and CREATOR, an RssCloudSubscriptionInfoCreator, rebuilds instances from a
 * parcel.
 */
package com.elnoren.mobile.rss;

import android.os.Parcel;
import android.os.Parcelable;

public class RssCloudSubscriptionInfo implements Parcelable {
	private String cataId;
	private String cover;
	private String id;
	private long insertTime;
	private String name;
	private String pubDate;
	private int scribeType;
	private int unread;
	private String userId;
	private String uuid;
	private String dxid;
	private int itemCount;
	private String linkUrl;
	
	public RssCloudSubscriptionInfo(){}

	/**
	 * Parcelable requires this static field to rebuild instances from a parcel.
	 */
	public static final Parcelable.Creator<RssCloudSubscriptionInfo> CREATOR = new RssCloudSubscriptionInfoCreator();
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them; a new field must be added
	 * at the same position in both, or every later field is read from the wrong data.
	 */
	public RssCloudSubscriptionInfo(Parcel source){
	    
	    this.cataId = source.readString();
	    this.cover = source.readString();
	    this.id = source.readString();
	    this.insertTime = source.readLong();
	    this.name = source.readString();
	    this.pubDate = source.readString();
	    this.scribeType = source.readInt();
	    this.unread = source.readInt();
	    this.userId = source.readString();
	    this.uuid = source.readString();
	    this.dxid = source.readString();
	    this.itemCount = source.readInt();
	    this.linkUrl = source.readString();
	}

	/**
	 * No file descriptors are written, so there are no content flags to report.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order here defines the parcel layout that the Parcel constructor reads back field
	 * by field.
	 */
	public void writeToParcel(Parcel dest, int flags) {
	    
	    dest.writeString(this.cataId);
        dest.writeString(this.cover);
        dest.writeString(this.id);
        dest.writeLong(this.insertTime);
        dest.writeString(this.name);
        dest.writeString(this.pubDate);
        dest.writeInt(this.scribeType);
        dest.writeInt(this.unread);
        dest.writeString(this.userId);
        dest.writeString(this.uuid);
        dest.writeString(this.dxid);
        dest.writeInt(this.itemCount);
        dest.writeString(this.linkUrl);
	}
	
	public String getCataId() {
		return cataId;
	}

	public void setCataId(String cataId) {
		this.cataId = cataId;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public int getScribeType() {
		return scribeType;
	}

	public void setScribeType(int scribeType) {
		this.scribeType = scribeType;
	}

	public int getUnread() {
		return unread;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getDxid() {
		return dxid;
	}

	public void setDxid(String dxid) {
		this.dxid = dxid;
	}

	public int getItemCount() {
		return itemCount;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}
	
	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
}
