/*
 * Parcelable creator that rebuilds RssNewsDetailInfo through its Parcel constructor and allocates
 * typed arrays during unparceling.
 */
package com.elnoren.mobile.rss;

import android.os.Parcel;
import android.os.Parcelable;

final class RssNewsDetailInfoCreator implements Parcelable.Creator<RssNewsDetailInfo> {

	@Override
	public RssNewsDetailInfo[] newArray(int size) {
		return new RssNewsDetailInfo[size];
	}
	
	@Override
	public RssNewsDetailInfo createFromParcel(Parcel arg0) {
		return new RssNewsDetailInfo(arg0);
	}

}
