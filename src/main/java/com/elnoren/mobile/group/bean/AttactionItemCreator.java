/*
 * Raw Parcelable.Creator for AttactionItem: both Object-typed overrides forward to typed helpers
 * that invoke the Parcel constructor or return an empty array of the given size.
 */
package com.elnoren.mobile.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class AttactionItemCreator implements Parcelable.Creator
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

    public AttactionItem parseFromParcel(Parcel in)
    {
		return new AttactionItem(in);
	}

	public AttactionItem[] createArray(int size)
	{
    	return new AttactionItem[size];
	}
}
