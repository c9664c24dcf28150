/*
 * Parcelable.Creator for Notice4AtMe: each parcel is handed to the Notice4AtMe(Parcel)
 * constructor, and newArray allocates a typed Notice4AtMe array of that length.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

final class Notice4AtMeCreator implements Parcelable.Creator {
	Notice4AtMeCreator() {
	}

	public Object createFromParcel(Parcel source) {
		return parseFromParcel(source);
	}

	public Object[] newArray(int size) {
		return createArray(size);
	}

	public Notice4AtMe parseFromParcel(Parcel parcel) {
		return new Notice4AtMe(parcel);
	}

	public Notice4AtMe[] createArray(int size) {
		return new Notice4AtMe[size];
	}
}
