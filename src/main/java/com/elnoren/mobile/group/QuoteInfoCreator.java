package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds QuoteInfo objects through their Parcel constructor and
 * allocates QuoteInfo arrays.
 */
final class QuoteInfoCreator implements Parcelable.Creator {
	@Override
	public QuoteInfo createFromParcel(Parcel in) {
		return new QuoteInfo(in);
	}

	@Override
	public QuoteInfo[] newArray(int size) {
		return new QuoteInfo[size];
	}
}
