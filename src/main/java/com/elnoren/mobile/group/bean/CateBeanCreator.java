/*
 * Untyped Parcelable.Creator that builds CateBean through its Parcel constructor and allocates
 * CateBean arrays, with both overrides delegating to the typed helpers.
 */
package com.elnoren.mobile.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class CateBeanCreator implements Parcelable.Creator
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

    public CateBean parseFromParcel(Parcel in)
    {
		return new CateBean(in);
	}

	public CateBean[] createArray(int size)
	{
    	return new CateBean[size];
	}
}
