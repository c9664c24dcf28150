/*
 * Parcelable.Creator for Note4AtMe: each parcel goes through the Note4AtMe(Parcel) constructor,
 * and newArray allocates a Note4AtMe array of the given length.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

final class Note4AtMeCreator implements Parcelable.Creator {
	Note4AtMeCreator() {
	}

	public Object createFromParcel(Parcel source) {
		return parseFromParcel(source);
	}

	public Object[] newArray(int size) {
		return createArray(size);
	}

	public Note4AtMe parseFromParcel(Parcel parcel) {
		return new Note4AtMe(parcel);
	}

	public Note4AtMe[] createArray(int size) {
		return new Note4AtMe[size];
	}
}
