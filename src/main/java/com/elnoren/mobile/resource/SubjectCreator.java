/*
 * Parcelable creator for Subject: createFromParcel and newArray delegate to the public helpers
 * below, which call the Subject parcel constructor and allocate the array.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class SubjectCreator implements Parcelable.Creator<Subject>
{
    @Override
    public Subject createFromParcel(Parcel source)
    {
        return this.createSubject(source);
    }

    @Override
    public Subject[] newArray(int size)
    {
        return this.newSubjectArray(size);
    }

    /**
     * The parcel must be read in the same field order that Subject writes it, because the
     * constructor consumes it sequentially.
     */
    public Subject createSubject(Parcel parcel)
    {
        return new Subject(parcel);
    }

    public Subject[] newSubjectArray(int size)
    {
        return new Subject[size];
    }
}
