/*
 * Supplies the Parcelable.Creator that turns Parcel data back into NPChannelItemInfo instances or
 * empty typed arrays.
 */
package com.elnoren.mobile.rss;

import android.os.Parcel;
import android.os.Parcelable;

final class NPChannelItemInfoCreator implements Parcelable.Creator<NPChannelItemInfo> {
	@Override
	public NPChannelItemInfo createFromParcel(Parcel source) {
		return readFromParcel(source);
	}

	@Override
	public NPChannelItemInfo[] newArray(int size) {
		return createArray(size);
	}

	public NPChannelItemInfo[] createArray(int size) {
		return new NPChannelItemInfo[size];
	}

	/**
	 * The real reading is done by the NPChannelItemInfo Parcel constructor; createFromParcel only
	 * forwards here.
	 */
	public NPChannelItemInfo readFromParcel(Parcel source) {
		return new NPChannelItemInfo(source);
	}
}
