/*
 * Describes one catalog entry (name, id, intro, cover, child URL, ordering and resource type) that
 * can be parcelled and is exposed through the IResourceInfo methods at the end. The parcel order
 * is cataName, cataId, the ints insertTime and sorder, intro, resourceType, childUrl, then cover,
 * and both the parcel constructor and writeToParcel follow it.
 */
package com.elnoren.mobile.rss;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.IResourceInfo;

public class RssCataInfo implements IResourceInfo {

	private String cataName;

	private String cataId;

	/**
	 * Stored as an int here, unlike the long insertTime of channel items, so it is parcelled with
	 * readInt and writeInt.
	 */
	private int insertTime;

	private int sorder;

	private String intro;

	private int resourceType;
	
	private String childUrl;
	
	private String cover;

	public RssCataInfo(Parcel in) {
		cataName = in.readString();
		cataId = in.readString();
		insertTime = in.readInt();
		sorder = in.readInt();
		intro = in.readString();
		resourceType = in.readInt();
		childUrl = in.readString();
		cover = in.readString();
	}

	public RssCataInfo() {

	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cataName);
		dest.writeString(cataId);
		dest.writeInt(insertTime);
		dest.writeInt(sorder);
		dest.writeString(intro);
		dest.writeInt(resourceType);
		dest.writeString(childUrl);
		dest.writeString(cover);
	}

	public int describeContents() {
		return 0;
	}

	public String getCataName() {
		return cataName;
	}

	public void setCataName(String cataName) {
		this.cataName = cataName;
	}

	public String getCataId() {
		return cataId;
	}

	public void setCataId(String cataId) {
		this.cataId = cataId;
	}

	public int getInsertTime() {
		return insertTime;
	}

	public void setInsertTime(int insertTime) {
		this.insertTime = insertTime;
	}

	public int getSorder() {
		return sorder;
	}

	public void setSorder(int sorder) {
		this.sorder = sorder;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public int getResourceType() {
		return resourceType;
	}

	public void setResourceType(int resourceType) {
		this.resourceType = resourceType;
	}

	public String getChildUrl() {
		return childUrl;
	}

	public void setChildUrl(String childUrl) {
		this.childUrl = childUrl;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getCover() {
		return cover;
	}

	public final static Parcelable.Creator<RssCataInfo> CREATOR = new RssCataInfoCreator();

	/**
	 * The catalog id serves as the site id for IResourceInfo callers.
	 */
	@Override
	public String mySiteId() {
		return cataId;
	}

	/**
	 * Always true; no field affects the answer.
	 */
	@Override
	public boolean canCancelSub() {
		return true;
	}

	/**
	 * Returns the same value as getResourceType, under the interface's method name.
	 */
	@Override
	public int myResourceType() {
		return resourceType;
	}
}
