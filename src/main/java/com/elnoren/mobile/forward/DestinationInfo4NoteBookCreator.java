/*
 * Parcelable.Creator for DestinationInfo4NoteBook: createFromParcel builds one through its Parcel
 * constructor, and newArray makes arrays of that exact type.
 */
package com.elnoren.mobile.forward;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 表示一个创建存放目的资源信息的类
 */
final class DestinationInfo4NoteBookCreator implements Parcelable.Creator
{
	/***
	 * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
	 */
	@Override
	public Object createFromParcel(Parcel source)
	{
		// Returned as Object because the Creator interface is used without a type argument.
		return readDestinationInfo4NoteBook(source);
	}

	/***
	 * @see android.os.Parcelable.Creator#newArray(int)
	 */
	@Override
	public Object[] newArray(int size)
	{
		return newDestinationInfo4NoteBookArray(size);
	}

	public DestinationInfo4NoteBook readDestinationInfo4NoteBook(Parcel source)
	{
		return new DestinationInfo4NoteBook(source);
	}

	public DestinationInfo4NoteBook[] newDestinationInfo4NoteBookArray(int size)
	{
		// The element type is DestinationInfo4NoteBook, so the Object[] returned above can be cast
		// back to DestinationInfo4NoteBook[].
		return new DestinationInfo4NoteBook[size];
	}
}
