/*
 * Unparcels TittleVideoInfo for its CREATOR: createFromParcel delegates to the Parcel constructor
 * and newArray builds a typed TittleVideoInfo array, behind the raw Parcelable.Creator interface.
 */
package com.elnoren.mobile.microvideo;

import android.os.Parcel;
import android.os.Parcelable;

final class TittleVideoInfoCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel in) {
		return this.readInfo(in);
	}

	public Object[] newArray(int size) {
		return this.newInfoArray(size);
	}

	public TittleVideoInfo[] newInfoArray(int size) {
		return new TittleVideoInfo[size];
	}

	public TittleVideoInfo readInfo(Parcel in) {
		return new TittleVideoInfo(in);
	}
}
