/*
 * Restores RssChannelItemInfo objects from a Parcel and creates typed arrays for Android's
 * Parcelable handling.
 */
package com.elnoren.mobile.rss;

import android.os.Parcel;
import android.os.Parcelable;

final class RssChannelItemInfoCreator implements Parcelable.Creator<RssChannelItemInfo> {
	@Override
	public RssChannelItemInfo createFromParcel(Parcel source) {
		return readFromParcel(source);
	}

	@Override
	public RssChannelItemInfo[] newArray(int size) {
		return createArray(size);
	}

	public RssChannelItemInfo[] createArray(int size) {
		return new RssChannelItemInfo[size];
	}

	/**
	 * Both createFromParcel and external callers reach the RssChannelItemInfo Parcel constructor
	 * through this method.
	 */
	public RssChannelItemInfo readFromParcel(Parcel source) {
		return new RssChannelItemInfo(source);
	}
}
