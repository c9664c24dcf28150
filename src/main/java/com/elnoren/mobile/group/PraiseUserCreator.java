/*
 * Parcelable creator that rebuilds PraiseUser objects through their Parcel constructor and
 * allocates PraiseUser arrays.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

final class PraiseUserCreator implements Parcelable.Creator {
	@Override
	public PraiseUser createFromParcel(Parcel in) {
		return new PraiseUser(in);
	}

	@Override
	public PraiseUser[] newArray(int size) {
		return new PraiseUser[size];
	}
}
