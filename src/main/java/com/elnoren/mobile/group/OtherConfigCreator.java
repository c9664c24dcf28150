/*
 * Parcelable creator for OtherConfig. Its interface methods delegate to typed helpers, which call
 * the Parcel constructor or allocate an OtherConfig array of the requested size.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

final class OtherConfigCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel in) {
		return readOtherConfig(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newOtherConfigArray(size);
	}

	public OtherConfig readOtherConfig(Parcel in) {
		return new OtherConfig(in);
	}

	public OtherConfig[] newOtherConfigArray(int size) {
		return new OtherConfig[size];
	}
}
