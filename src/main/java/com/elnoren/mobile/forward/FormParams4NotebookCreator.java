/*
 * Parcelable.Creator for FormParams4Notebook: createFromParcel rebuilds one through its Parcel
 * constructor, and newArray makes arrays of that exact type.
 */
package com.elnoren.mobile.forward;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 表示一个创建表单参数信息的类
 */
final class FormParams4NotebookCreator implements Parcelable.Creator
{
	/***
	 * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
	 */
	@Override
	public Object createFromParcel(Parcel source)
	{
		// The raw Creator signature makes the typed object come back as Object.
		return readFormParams4Notebook(source);
	}

	/***
	 * @see android.os.Parcelable.Creator#newArray(int)
	 */
	@Override
	public Object[] newArray(int size)
	{
		return newFormParams4NotebookArray(size);
	}

	public FormParams4Notebook readFormParams4Notebook(Parcel source)
	{
		return new FormParams4Notebook(source);
	}

	public FormParams4Notebook[] newFormParams4NotebookArray(int size)
	{
		// The element type is FormParams4Notebook, so callers can cast the Object[] back to
		// FormParams4Notebook[].
		return new FormParams4Notebook[size];
	}
}
