/*
 * Parcelable creator that rebuilds RssDownloadCollectionsInfo through its Parcel constructor and
 * allocates typed arrays when a parcel holds several of them.
 */
package com.elnoren.mobile.rss;

import android.os.Parcel;
import android.os.Parcelable;

final class RssDownloadCollectionsInfoCreator implements Parcelable.Creator<RssDownloadCollectionsInfo> {
	
	
	@Override
	public RssDownloadCollectionsInfo[] newArray(int size) {
		return new RssDownloadCollectionsInfo[size];
	}
	
	@Override
	public RssDownloadCollectionsInfo createFromParcel(Parcel source) {
		return new RssDownloadCollectionsInfo(source);
	}
	
}
