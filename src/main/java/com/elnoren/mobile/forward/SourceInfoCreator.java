/*
 * Parcelable.Creator for SourceInfo: createFromParcel rebuilds one through its Parcel constructor,
 * and newArray makes arrays of that exact type.
 */
package com.elnoren.mobile.forward;

import android.os.Parcel;
import android.os.Parcelable;

final class SourceInfoCreator implements Parcelable.Creator
{
	/***
	 * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
	 */
	@Override
	public Object createFromParcel(Parcel source)
	{
		// Returned as Object because the Creator has no type argument.
		return readSourceInfo(source);
	}

	/***
	 * @see android.os.Parcelable.Creator#newArray(int)
	 */
	@Override
	public Object[] newArray(int size)
	{
		return newSourceInfoArray(size);
	}

	public SourceInfo readSourceInfo(Parcel source)
	{
		return new SourceInfo(source);
	}

	public SourceInfo[] newSourceInfoArray(int size)
	{
		// A real SourceInfo array, so the Object[] from newArray can be cast back to SourceInfo[].
		return new SourceInfo[size];
	}
}
