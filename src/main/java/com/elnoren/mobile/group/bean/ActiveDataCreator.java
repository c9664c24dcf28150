/*
 * Raw Parcelable.Creator for ActiveData: the Object-typed overrides forward to typed helpers,
 * which call the Parcel constructor or allocate an array of the requested size.
 */
package com.elnoren.mobile.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ActiveDataCreator implements Parcelable.Creator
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

    public ActiveData parseFromParcel(Parcel in)
    {
		return new ActiveData(in);
	}

	public ActiveData[] createArray(int size)
	{
    	return new ActiveData[size];
	}
}
