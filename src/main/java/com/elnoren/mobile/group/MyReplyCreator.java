/*
 * Parcelable.Creator for MyReply: createFromParcel builds one through the MyReply(Parcel)
 * constructor, and newArray returns a MyReply array of the requested size.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

final class MyReplyCreator implements Parcelable.Creator {
	MyReplyCreator() {
	}

	public Object createFromParcel(Parcel source) {
		return parseFromParcel(source);
	}

	public Object[] newArray(int size) {
		return createArray(size);
	}

	public MyReply parseFromParcel(Parcel parcel) {
		return new MyReply(parcel);
	}

	public MyReply[] createArray(int size) {
		return new MyReply[size];
	}
}
