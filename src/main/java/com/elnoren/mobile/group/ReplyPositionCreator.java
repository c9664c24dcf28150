package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds ReplyPosition objects through their Parcel constructor and
 * allocates ReplyPosition arrays of the requested size.
 */
final class ReplyPositionCreator implements Parcelable.Creator {
	@Override
	public ReplyPosition createFromParcel(Parcel in) {
		return new ReplyPosition(in);
	}

	@Override
	public ReplyPosition[] newArray(int size) {
		return new ReplyPosition[size];
	}
}
