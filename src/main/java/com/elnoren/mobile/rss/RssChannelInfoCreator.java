/*
 * Serves as the Parcelable.Creator for RssChannelInfo, restoring instances from a Parcel and
 * sizing typed arrays.
 */
package com.elnoren.mobile.rss;

import android.os.Parcel;
import android.os.Parcelable;

final class RssChannelInfoCreator implements Parcelable.Creator<RssChannelInfo> {
	@Override
	public RssChannelInfo createFromParcel(Parcel source) {
		return readFromParcel(source);
	}

	@Override
	public RssChannelInfo[] newArray(int size) {
		return createArray(size);
	}

	/**
	 * The RssChannelInfo constructor reads the Parcel; the read order must match the order of the
	 * earlier writes.
	 */
	public RssChannelInfo readFromParcel(Parcel source) {
		return new RssChannelInfo(source);
	}
	
	public RssChannelInfo[] createArray(int size) {
		return new RssChannelInfo[size];
	}
}
