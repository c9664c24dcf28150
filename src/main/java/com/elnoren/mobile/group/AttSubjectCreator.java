/*
 * Implements Parcelable.Creator for AttSubject: it unparcels through the AttSubject Parcel
 * constructor and creates AttSubject arrays, and the Object-typed interface methods call the typed
 * helpers.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

final class AttSubjectCreator
        implements Parcelable.Creator {
    AttSubjectCreator() {
    }

    public AttSubject createAttSubject(Parcel parcel) {
        return new AttSubject(parcel);
    }

    public AttSubject[] createAttSubjectArray(int i) {
        return new AttSubject[i];
    }

    public Object createFromParcel(Parcel parcel) {
        return createAttSubject(parcel);
    }

    public Object[] newArray(int i) {
        return createAttSubjectArray(i);
    }
}
