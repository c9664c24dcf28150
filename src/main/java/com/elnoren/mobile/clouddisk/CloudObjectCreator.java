/*
 * Rebuilds CloudObject instances from a Parcel through the CloudObject(Parcel) constructor and
 * allocates CloudObject arrays whose slots start as null. Parcelable.Creator is implemented here
 * as a raw type.
 */
package com.elnoren.mobile.clouddisk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for CloudObject.
 */
final class CloudObjectCreator implements Parcelable.Creator {

	public CloudObject createFromParcel(Parcel source) {
		return createCloudObject(source);
	}

	public CloudObject[] newArray(int size) {
		return newCloudObjectArray(size);
	}

	public CloudObject createCloudObject(Parcel source) {
		return new CloudObject(source);
	}

	public CloudObject[] newCloudObjectArray(int size) {
		return new CloudObject[size];
	}
}
