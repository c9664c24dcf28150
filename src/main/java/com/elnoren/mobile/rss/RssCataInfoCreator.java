/*
 * Rebuilds RssCataInfo values and arrays from a Parcel on behalf of Android's Parcelable
 * framework.
 */
package com.elnoren.mobile.rss;

import android.os.Parcel;
import android.os.Parcelable;

final class RssCataInfoCreator implements Parcelable.Creator<RssCataInfo> {
	@Override
	public RssCataInfo createFromParcel(Parcel source) {
		return readFromParcel(source);
	}

	@Override
	public RssCataInfo[] newArray(int size) {
		return createArray(size);
	}
	
	public RssCataInfo[] createArray(int size) {
		return new RssCataInfo[size];
	}

	/**
	 * createFromParcel routes through here to the RssCataInfo Parcel constructor.
	 */
	public RssCataInfo readFromParcel(Parcel source) {
		return new RssCataInfo(source);
	}
}
