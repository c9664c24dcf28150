/*
 * Parcelable creator that restores RssFavoriteActionHistory through its Parcel constructor and
 * allocates typed arrays for unparceling lists of such entries.
 */
package com.elnoren.mobile.rss;

import android.os.Parcel;
import android.os.Parcelable;

final class RssFavoriteActionHistoryCreator implements Parcelable.Creator<RssFavoriteActionHistory> {

	
	@Override
	public RssFavoriteActionHistory[] newArray(int size) {
		return new RssFavoriteActionHistory[size];
	}
	
	@Override
	public RssFavoriteActionHistory createFromParcel(Parcel arg0) {
		return new RssFavoriteActionHistory(arg0);
	}

}
