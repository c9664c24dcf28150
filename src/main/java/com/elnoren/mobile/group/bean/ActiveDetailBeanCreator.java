/*
 * Untyped Parcelable.Creator for ActiveDetailBean: createFromParcel and newArray forward to typed
 * helpers that call the protected Parcel constructor and allocate a new array of the given size.
 */
package com.elnoren.mobile.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ActiveDetailBeanCreator implements Parcelable.Creator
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

    public ActiveDetailBean parseFromParcel(Parcel in)
    {
		return new ActiveDetailBean(in);
	}

	public ActiveDetailBean[] createArray(int size)
	{
    	return new ActiveDetailBean[size];
	}
}
