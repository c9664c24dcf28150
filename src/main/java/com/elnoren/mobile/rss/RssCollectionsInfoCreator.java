/*
 * Parcelable creator that rebuilds RssCollectionsInfo through its Parcel constructor and allocates
 * typed arrays during unparceling.
 */
package com.elnoren.mobile.rss;

import android.os.Parcel;
import android.os.Parcelable;

final class RssCollectionsInfoCreator implements Parcelable.Creator<RssCollectionsInfo> {

	
	@Override
	public RssCollectionsInfo[] newArray(int size) {
		return new RssCollectionsInfo[size];
	}

	@Override
	public RssCollectionsInfo createFromParcel(Parcel source) {
		return new RssCollectionsInfo(source);
	}

}
