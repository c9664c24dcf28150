/*
 * Parcelable creator that rebuilds OperationAuth objects through their Parcel constructor and
 * allocates OperationAuth arrays of the requested size.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

final class OperationAuthCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel in) {
		return new OperationAuth(in);
	}

	@Override
	public Object[] newArray(int size) {
		return new OperationAuth[size];
	}
}
