/*
 * Parcelable.Creator for SourceNotebook: createFromParcel rebuilds one through its Parcel
 * constructor, and newArray makes arrays of that exact type.
 */
package com.elnoren.mobile.forward;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * SourceNotebook的Parcelable创建器
 */
final class SourceNotebookCreator implements Parcelable.Creator
{
	/***
	 * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
	 */
	@Override
	public Object createFromParcel(Parcel source)
	{
		// The typed object comes back as Object because the Creator is raw.
		return readSourceNotebook(source);
	}

	/***
	 * @see android.os.Parcelable.Creator#newArray(int)
	 */
	@Override
	public Object[] newArray(int size)
	{
		return newSourceNotebookArray(size);
	}

	public SourceNotebook readSourceNotebook(Parcel source)
	{
		return new SourceNotebook(source);
	}

	public SourceNotebook[] newSourceNotebookArray(int size)
	{
		// The element type is SourceNotebook, so the Object[] from newArray can be cast back to
		// SourceNotebook[].
		return new SourceNotebook[size];
	}
}
