/*
 * Untyped Parcelable.Creator that rebuilds Content via its Parcel constructor and allocates
 * Content arrays; the two overrides simply delegate to the typed helpers.
 */
package com.elnoren.mobile.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ContentCreator implements Parcelable.Creator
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

    public Content parseFromParcel(Parcel in)
    {
		return new Content(in);
	}

	public Content[] createArray(int size)
	{
    	return new Content[size];
	}
}
