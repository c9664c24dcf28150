/*
 * Parcelable.Creator for SourceData: createFromParcel rebuilds one through its Parcel constructor,
 * and newArray makes arrays of that exact type.
 */
package com.elnoren.mobile.forward;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * SourceData的Parcelable创建器
 */
final class SourceDataCreator implements Parcelable.Creator
{
	/***
	 * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
	 */
	@Override
	public Object createFromParcel(Parcel source)
	{
		// The raw Creator signature makes the typed object come back as Object.
		return readSourceData(source);
	}

	/***
	 * @see android.os.Parcelable.Creator#newArray(int)
	 */
	@Override
	public Object[] newArray(int size)
	{
		return newSourceDataArray(size);
	}

	public SourceData readSourceData(Parcel source)
	{
		return new SourceData(source);
	}

	public SourceData[] newSourceDataArray(int size)
	{
		// The element type is SourceData, so callers can cast the Object[] back to SourceData[].
		return new SourceData[size];
	}
}
