/*
 * Parcelable.Creator for FormParams4Group: createFromParcel rebuilds one through its Parcel
 * constructor, and newArray makes arrays of that exact type.
 */
package com.elnoren.mobile.forward;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 表示一个创建表单参数信息的类
 */
final class FormParams4GroupCreator implements Parcelable.Creator
{
	/***
	 * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
	 */
	@Override
	public Object createFromParcel(Parcel source)
	{
		// Returned as Object because the Creator is raw.
		return readFormParams4Group(source);
	}

	/***
	 * @see android.os.Parcelable.Creator#newArray(int)
	 */
	@Override
	public Object[] newArray(int size)
	{
		return newFormParams4GroupArray(size);
	}

	public FormParams4Group readFormParams4Group(Parcel source)
	{
		return new FormParams4Group(source);
	}

	public FormParams4Group[] newFormParams4GroupArray(int size)
	{
		// A real FormParams4Group array, so the Object[] from newArray can be cast back to
		// FormParams4Group[].
		return new FormParams4Group[size];
	}
}
