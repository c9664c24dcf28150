/*
 * Reads a Notebook4ReplyMe back from a Parcel with its Parcel constructor; newArray goes through
 * createArray to return a Notebook4ReplyMe array of the requested size.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

final class Notebook4ReplyMeCreator implements Parcelable.Creator {
	Notebook4ReplyMeCreator() {
	}

	public Object createFromParcel(Parcel source) {
		return parseFromParcel(source);
	}

	public Object[] newArray(int size) {
		return createArray(size);
	}

	public Notebook4ReplyMe parseFromParcel(Parcel parcel) {
		return new Notebook4ReplyMe(parcel);
	}

	public Notebook4ReplyMe[] createArray(int size) {
		return new Notebook4ReplyMe[size];
	}
}
