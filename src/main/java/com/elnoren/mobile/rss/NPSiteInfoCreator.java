/*
 * Recreates NPSiteInfo instances and typed arrays from Parcel data for Android's Parcelable
 * handling.
 */
package com.elnoren.mobile.rss;

import android.os.Parcel;
import android.os.Parcelable;

final class NPSiteInfoCreator implements Parcelable.Creator<NPSiteInfo> {
	@Override
	public NPSiteInfo createFromParcel(Parcel source) {
		return readFromParcel(source);
	}

	@Override
	public NPSiteInfo[] newArray(int size) {
		return createArray(size);
	}

	/**
	 * The array comes back with every slot null; the framework fills it afterwards.
	 */
	public NPSiteInfo[] createArray(int size) {
		return new NPSiteInfo[size];
	}

	public NPSiteInfo readFromParcel(Parcel source) {
		return new NPSiteInfo(source);
	}
}
