/*
 * Parcelable creator that rebuilds a ContactPersonGroup from a Parcel and allocates arrays of it.
 * Both overridden methods simply delegate to the public helpers.
 */
package com.elnoren.mobile.contacts;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactPersonGroupCreator implements Parcelable.Creator {

	@Override
	public ContactPersonGroup createFromParcel(Parcel source) {
		return createContactPersonGroup(source);
	}

	@Override
	public ContactPersonGroup[] newArray(int size) {
		return newContactPersonGroupArray(size);
	}

	public ContactPersonGroup createContactPersonGroup(Parcel source) {
		return new ContactPersonGroup(source);
	}

	public ContactPersonGroup[] newContactPersonGroupArray(int size) {
		// Every slot of the new array starts out null.
		return new ContactPersonGroup[size];
	}
}
