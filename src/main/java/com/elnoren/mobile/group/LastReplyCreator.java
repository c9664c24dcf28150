/*
 * Rebuilds LastReply objects from a Parcel through their Parcel constructor and allocates
 * LastReply arrays of the requested size.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

final class LastReplyCreator implements Parcelable.Creator {

	@Override
	public LastReply createFromParcel(Parcel source) {
		return new LastReply(source);
	}

	@Override
	public LastReply[] newArray(int size) {
		return new LastReply[size];
	}

}
