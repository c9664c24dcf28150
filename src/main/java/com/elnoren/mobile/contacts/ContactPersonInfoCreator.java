/*
 * Parcelable creator that rebuilds a ContactPersonInfo from a Parcel and allocates arrays of it.
 * Both overridden methods delegate to the public helpers.
 */
package com.elnoren.mobile.contacts;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactPersonInfoCreator implements Parcelable.Creator {

	@Override
	public ContactPersonInfo createFromParcel(Parcel source) {
		return createContactPersonInfo(source);
	}

	@Override
	public ContactPersonInfo[] newArray(int size) {
		return newContactPersonInfoArray(size);
	}

	public ContactPersonInfo createContactPersonInfo(Parcel source) {
		return new ContactPersonInfo(source);
	}

	public ContactPersonInfo[] newContactPersonInfoArray(int size) {
		// Every slot of the new array starts out null.
		return new ContactPersonInfo[size];
	}
}
