/*
 * Acts as the Parcelable.Creator for RssActionHistory, rebuilding single objects from a Parcel and
 * allocating arrays.
 */
package com.elnoren.mobile.rss;

import android.os.Parcel;
import android.os.Parcelable;

final class RssActionHistoryCreator implements Parcelable.Creator<RssActionHistory> {
	@Override
	public RssActionHistory createFromParcel(Parcel source) {
		return readFromParcel(source);
	}

	@Override
	public RssActionHistory[] newArray(int size) {
		return createArray(size);
	}

	public RssActionHistory[] createArray(int size) {
		return new RssActionHistory[size];
	}

	/**
	 * Field order is decided by the RssActionHistory Parcel constructor, not by this creator.
	 */
	public RssActionHistory readFromParcel(Parcel source) {
		return new RssActionHistory(source);
	}
}
