/*
 * Parcelable.Creator for Notebook4AtMe: createFromParcel delegates to parseFromParcel, which calls
 * the Notebook4AtMe(Parcel) constructor, and newArray returns a Notebook4AtMe array.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

final class Notebook4AtMeCreator implements Parcelable.Creator {
	Notebook4AtMeCreator() {
	}

	public Object createFromParcel(Parcel source) {
		return parseFromParcel(source);
	}

	public Object[] newArray(int size) {
		return createArray(size);
	}

	public Notebook4AtMe parseFromParcel(Parcel parcel) {
		return new Notebook4AtMe(parcel);
	}

	public Notebook4AtMe[] createArray(int size) {
		return new Notebook4AtMe[size];
	}
}
