/*
 * Raw Parcelable.Creator for CommentValudateBean: createFromParcel and newArray hand off to typed
 * helpers that call its Parcel constructor or allocate an array of the requested length.
 */
package com.elnoren.mobile.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class CommentValudateBeanCreator implements Parcelable.Creator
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

    public CommentValudateBean parseFromParcel(Parcel in)
    {
		return new CommentValudateBean(in);
	}

	public CommentValudateBean[] createArray(int size)
	{
    	return new CommentValudateBean[size];
	}
}
