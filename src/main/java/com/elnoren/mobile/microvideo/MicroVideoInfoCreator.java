/*
 * Unparcels MicroVideoInfo for its CREATOR: createFromParcel delegates to the Parcel constructor
 * and newArray builds a typed MicroVideoInfo array, both behind the raw Parcelable.Creator
 * interface.
 */
package com.elnoren.mobile.microvideo;

import android.os.Parcel;
import android.os.Parcelable;

final class MicroVideoInfoCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel in) {
		return this.readInfo(in);
	}

	public Object[] newArray(int size) {
		return this.newInfoArray(size);
	}

	public MicroVideoInfo[] newInfoArray(int size) {
		return new MicroVideoInfo[size];
	}

	public MicroVideoInfo readInfo(Parcel in) {
		return new MicroVideoInfo(in);
	}

}
