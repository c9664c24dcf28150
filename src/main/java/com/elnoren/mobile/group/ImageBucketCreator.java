/*
 * Rebuilds ImageBucket instances from a Parcel through their Parcel constructor and allocates
 * ImageBucket arrays for unparcelling.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageBucketCreator implements Parcelable.Creator {

	@Override
	public ImageBucket createFromParcel(Parcel source) {
		return new ImageBucket(source);
	}

	@Override
	public ImageBucket[] newArray(int size) {
		return new ImageBucket[size];
	}

}
