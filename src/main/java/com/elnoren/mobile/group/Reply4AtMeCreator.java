package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds Reply4AtMe objects through their Parcel constructor and
 * allocates Reply4AtMe arrays.
 */
final class Reply4AtMeCreator implements Parcelable.Creator {
	@Override
	public Reply4AtMe createFromParcel(Parcel in) {
		return new Reply4AtMe(in);
	}

	@Override
	public Reply4AtMe[] newArray(int size) {
		return new Reply4AtMe[size];
	}
}
