package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds Reply objects through their Parcel constructor and allocates
 * Reply arrays.
 */
final class ReplyCreator implements Parcelable.Creator {
	@Override
	public Reply createFromParcel(Parcel in) {
		return new Reply(in);
	}

	@Override
	public Reply[] newArray(int size) {
		return new Reply[size];
	}
}
