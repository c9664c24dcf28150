package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds Reply4ReplyMe objects through their Parcel constructor and
 * allocates Reply4ReplyMe arrays of the requested size.
 */
final class Reply4ReplyMeCreator implements Parcelable.Creator {
	@Override
	public Reply4ReplyMe createFromParcel(Parcel in) {
		return new Reply4ReplyMe(in);
	}

	@Override
	public Reply4ReplyMe[] newArray(int size) {
		return new Reply4ReplyMe[size];
	}
}
