/*
 * Parcelable creator for SubjectData; both framework entry points delegate to public helpers.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for {@link SubjectData}.
 */
final class SubjectDataCreator implements Parcelable.Creator<SubjectData>
{
    @Override
    public SubjectData createFromParcel(Parcel source)
    {
        return this.createSubjectData(source);
    }

    @Override
    public SubjectData[] newArray(int size)
    {
        return this.newSubjectDataArray(size);
    }

    public SubjectData createSubjectData(Parcel parcel)
    {
        // The SubjectData parcel constructor reads the fields back in the order they were written,
        // so the two must change together.
        return new SubjectData(parcel);
    }

    public SubjectData[] newSubjectDataArray(int size)
    {
        // Android uses this to size arrays when it unparcels a SubjectData array; the slots start
        // as null.
        return new SubjectData[size];
    }
}
