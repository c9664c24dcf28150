package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds ReplyAuth objects through their Parcel constructor and
 * allocates ReplyAuth arrays.
 */
final class ReplyAuthCreator implements Parcelable.Creator {
	@Override
	public ReplyAuth createFromParcel(Parcel in) {
		return new ReplyAuth(in);
	}

	@Override
	public ReplyAuth[] newArray(int size) {
		return new ReplyAuth[size];
	}
}
