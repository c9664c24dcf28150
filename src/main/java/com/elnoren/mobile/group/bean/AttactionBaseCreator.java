/*
 * Raw Parcelable.Creator for AttactionBase whose Object-returning overrides delegate to typed
 * helpers calling the Parcel constructor or creating an array of the given length.
 */
package com.elnoren.mobile.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class AttactionBaseCreator implements Parcelable.Creator
{
    @Override
    public Object createFromParcel(Parcel source)
    {
        return parseFromParcel(source);
    }

    @Override
    public Object[] newArray(int size)
    {
        return createArray(size);
    }

    public AttactionBase parseFromParcel(Parcel in)
    {
		return new AttactionBase(in);
	}

	public AttactionBase[] createArray(int size)
	{
    	return new AttactionBase[size];
	}
}
