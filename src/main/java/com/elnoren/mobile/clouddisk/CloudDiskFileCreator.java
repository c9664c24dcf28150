/*
 * Rebuilds CloudDiskFile objects from a Parcel. createFromParcel hands the parcel to the
 * CloudDiskFile(Parcel) constructor, and newArray allocates an array of the requested size whose
 * slots start as null.
 */
package com.elnoren.mobile.clouddisk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for CloudDiskFile.
 */
final class CloudDiskFileCreator implements Parcelable.Creator<CloudDiskFile> {
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
	 */
	public CloudDiskFile createFromParcel(Parcel source) {
		return createCloudDiskFile(source);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Parcelable.Creator#newArray(int)
	 */
	public CloudDiskFile[] newArray(int size) {
		return newCloudDiskFileArray(size);
	}

	public CloudDiskFile createCloudDiskFile(Parcel source) {
		// The constructor must read values in the same order CloudDiskFile writes them, as Parcel
		// has no field names.
		return new CloudDiskFile(source);
	}

	public CloudDiskFile[] newCloudDiskFileArray(int size) {
		return new CloudDiskFile[size];
	}
}
