/*
 * Rebuilds NPAreaInfo objects from a Parcel by passing the parcel to its constructor, and
 * allocates typed arrays for unparcelling.
 */
package com.elnoren.mobile.rss;

import android.os.Parcel;
import android.os.Parcelable;

final class NPAreaInfoCreator implements Parcelable.Creator<NPAreaInfo> {
	@Override
	public NPAreaInfo createFromParcel(Parcel source) {
		return new NPAreaInfo(source);
	}

	@Override
	public NPAreaInfo[] newArray(int size) {
		return new NPAreaInfo[size];
	}
}
