/*
 * Parcelable.Creator for DestinationInfo4Group: createFromParcel builds one through its Parcel
 * constructor, and newArray makes arrays of that exact type.
 */
package com.elnoren.mobile.forward;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 表示一个创建存放目的资源信息的类
 */
final class DestinationInfo4GroupCreator implements Parcelable.Creator
{
	/***
	 * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
	 */
	@Override
	public Object createFromParcel(Parcel source)
	{
		// The creator is raw, so the typed object is returned as Object.
		return readDestinationInfo4Group(source);
	}

	/***
	 * @see android.os.Parcelable.Creator#newArray(int)
	 */
	@Override
	public Object[] newArray(int size)
	{
		return newDestinationInfo4GroupArray(size);
	}

	public DestinationInfo4Group readDestinationInfo4Group(Parcel source)
	{
		return new DestinationInfo4Group(source);
	}

	public DestinationInfo4Group[] newDestinationInfo4GroupArray(int size)
	{
		// A real DestinationInfo4Group array, so the Object[] from newArray can be cast back to
		// DestinationInfo4Group[].
		return new DestinationInfo4Group[size];
	}
}
