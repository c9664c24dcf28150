/*
 * Creates RssCloudSubscriptionInfo objects and arrays from Parcel data; the interface methods
 * forward to the public helpers below.
 */
package com.elnoren.mobile.rss;

import android.os.Parcel;
import android.os.Parcelable;

final class RssCloudSubscriptionInfoCreator implements
		Parcelable.Creator<RssCloudSubscriptionInfo> {

	/**
	 * Fulfils Parcelable.Creator by delegating to readFromParcel, which calls the Parcel
	 * constructor.
	 */
	public RssCloudSubscriptionInfo createFromParcel(Parcel source) {
		return readFromParcel(source);
	}

	public RssCloudSubscriptionInfo[] newArray(int size) {
		return createArray(size);
	}

	public RssCloudSubscriptionInfo[] createArray(int size) {
		return new RssCloudSubscriptionInfo[size];
	}

	public RssCloudSubscriptionInfo readFromParcel(Parcel source) {
		return new RssCloudSubscriptionInfo(source);
	}
}
