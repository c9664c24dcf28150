/*
 * Rebuilds LastTopic objects from a Parcel through their Parcel constructor and allocates
 * LastTopic arrays of the requested size.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

final class LastTopicCreator implements Parcelable.Creator {

	@Override
	public LastTopic createFromParcel(Parcel source) {
		return new LastTopic(source);
	}

	@Override
	public LastTopic[] newArray(int size) {
		return new LastTopic[size];
	}

}
