/*
 * Rebuilds Note4ReplyMe objects from a Parcel through their Parcel constructor, and supplies typed
 * Note4ReplyMe arrays of the size that newArray is asked for.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

final class Note4ReplyMeCreator implements Parcelable.Creator {
	Note4ReplyMeCreator() {
	}

	public Object createFromParcel(Parcel source) {
		return parseFromParcel(source);
	}

	public Object[] newArray(int size) {
		return createArray(size);
	}

	public Note4ReplyMe parseFromParcel(Parcel parcel) {
		return new Note4ReplyMe(parcel);
	}

	public Note4ReplyMe[] createArray(int size) {
		return new Note4ReplyMe[size];
	}
}
