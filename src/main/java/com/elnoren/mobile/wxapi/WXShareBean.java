/*
 * Carries one share request (the isFrients flag plus title, text, target URL and media strings)
 * between Android components by flattening it into a Parcel and rebuilding it. Android finds the
 * static CREATOR, which hands the Parcel to the protected constructor. That constructor must read
 * back exactly what writeToParcel wrote, in the same order.
 */
package com.elnoren.mobile.wxapi;

import android.os.Parcel;
import android.os.Parcelable;

public class WXShareBean implements Parcelable {
	
	private boolean isFrients;
	
	private String titleText;
	
	private String withText;
	
	private String withTargetUrl;
	
	private String withMedia;
	
	
	/**
	 * Android looks this field up by name when unparcelling; it delegates to WXShareBeanCreator,
	 * which calls the protected Parcel constructor below.
	 */
	public static final Parcelable.Creator<WXShareBean> CREATOR = new WXShareBeanCreator();
	
	public WXShareBean() {
		super();
	}
	
	protected WXShareBean(Parcel source) {
		// Field order must mirror writeToParcel: flag byte first, then the four strings. Any
		// nonzero byte reads back as true.
		isFrients = source.readByte()!=0;
		titleText = source.readString();
		withText = source.readString();
		withTargetUrl = source.readString();
		withMedia = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The boolean travels as a single byte, 1 or 0, because Parcel is written here field by
		// field in the order the Parcel constructor reads.
		dest.writeByte((byte) (isFrients ? 1 : 0));
		dest.writeString(titleText);
		dest.writeString(withText);
		dest.writeString(withTargetUrl);
		dest.writeString(withMedia);
	}
	
	
	public boolean isFrients() {
		return isFrients;
	}

	public String getTitleText() {
		return titleText;
	}

	public String getWithText() {
		return withText;
	}

	public String getWithTargetUrl() {
		return withTargetUrl;
	}

	public String getWithMedia() {
		return withMedia;
	}

	public void setIsFrients(boolean isFrients) {
		this.isFrients = isFrients;
	}
	
	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}

	public void setWithText(String withText) {
		this.withText = withText;
	}

	public void setWithTargetUrl(String withTargetUrl) {
		this.withTargetUrl = withTargetUrl;
	}

	public void setWithMedia(String withMedia) {
		this.withMedia = withMedia;
	}
	
	
	
}
