package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds ReplyMe objects through their Parcel constructor and allocates
 * ReplyMe arrays.
 */
final class ReplyMeCreator implements Parcelable.Creator {
	@Override
	public ReplyMe createFromParcel(Parcel in) {
		return new ReplyMe(in);
	}

	@Override
	public ReplyMe[] newArray(int size) {
		return new ReplyMe[size];
	}
}
