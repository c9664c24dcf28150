/*
 * Rebuilds NPChannelInfo objects and arrays from an Android Parcel, as required by the Parcelable
 * machinery.
 */
package com.elnoren.mobile.rss;

import android.os.Parcel;
import android.os.Parcelable;

final class NPChannelInfoCreator implements Parcelable.Creator<NPChannelInfo> {
	@Override
	public NPChannelInfo createFromParcel(Parcel source) {
		return readFromParcel(source);
	}

	@Override
	public NPChannelInfo[] newArray(int size) {
		return createArray(size);
	}
	public NPChannelInfo[] createArray(int size) {
		return new NPChannelInfo[size];
	}
	/**
	 * Calls the NPChannelInfo Parcel constructor, which must read values in the same order they
	 * were written.
	 */
	public NPChannelInfo readFromParcel(Parcel source) {
		return new NPChannelInfo(source);
	}
}
