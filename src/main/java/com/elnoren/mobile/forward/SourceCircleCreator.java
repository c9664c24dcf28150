/*
 * Parcelable.Creator for SourceCircle: createFromParcel rebuilds one through its Parcel
 * constructor, and newArray makes arrays of that exact type.
 */
package com.elnoren.mobile.forward;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * SourceCircle的Parcelable创建器
 */
final class SourceCircleCreator implements Parcelable.Creator
{
	/***
	 * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
	 */
	@Override
	public Object createFromParcel(Parcel source)
	{
		// Returned as Object because the Creator is used raw.
		return readSourceCircle(source);
	}

	/***
	 * @see android.os.Parcelable.Creator#newArray(int)
	 */
	@Override
	public Object[] newArray(int size)
	{
		return newSourceCircleArray(size);
	}

	public SourceCircle readSourceCircle(Parcel source)
	{
		return new SourceCircle(source);
	}

	public SourceCircle[] newSourceCircleArray(int size)
	{
		// A real SourceCircle array, so the Object[] from newArray can be cast back to
		// SourceCircle[].
		return new SourceCircle[size];
	}
}
