/*
 * Parcelable creator that rebuilds a ContactsDepartmentInfo from a Parcel and allocates typed
 * arrays. Both overridden methods simply delegate to the public helper methods.
 */
package com.elnoren.mobile.contacts;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactsDepartmentInfoCreator implements Parcelable.Creator {

	@Override
	public ContactsDepartmentInfo createFromParcel(Parcel source) {
		return createContactsDepartmentInfo(source);
	}

	@Override
	public ContactsDepartmentInfo[] newArray(int size) {
		return newContactsDepartmentInfoArray(size);
	}

	public ContactsDepartmentInfo createContactsDepartmentInfo(Parcel source) {
		return new ContactsDepartmentInfo(source);
	}

	public ContactsDepartmentInfo[] newContactsDepartmentInfoArray(int size) {
		// Every slot of the new array starts out null.
		return new ContactsDepartmentInfo[size];
	}
}
