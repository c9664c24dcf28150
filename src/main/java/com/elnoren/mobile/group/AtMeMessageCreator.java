/*
 * Rebuilds AtMeMessage objects from a Parcel for Android's Parcelable mechanism; the untyped
 * createFromParcel and newArray only delegate to the typed createMessage and createArray helpers.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

final class AtMeMessageCreator
    implements Parcelable.Creator
{

    AtMeMessageCreator()
    {
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return createMessage(parcel);
    }

    public AtMeMessage createMessage(Parcel parcel)
    {
        return new AtMeMessage(parcel);
    }

    public AtMeMessage[] createArray(int i)
    {
        return new AtMeMessage[i];
    }

    @Override
    public Object[] newArray(int i)
    {
        return createArray(i);
    }
}
