/*
 * Recreates Notice4ReplyMe instances from a Parcel with the Notice4ReplyMe(Parcel) constructor;
 * newArray returns a Notice4ReplyMe array with as many slots as requested.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

final class Notice4ReplyMeCreator implements Parcelable.Creator {
	Notice4ReplyMeCreator() {
	}

	public Object createFromParcel(Parcel source) {
		return parseFromParcel(source);
	}

	public Object[] newArray(int size) {
		return createArray(size);
	}

	public Notice4ReplyMe parseFromParcel(Parcel parcel) {
		return new Notice4ReplyMe(parcel);
	}

	public Notice4ReplyMe[] createArray(int size) {
		return new Notice4ReplyMe[size];
	}
}
