/*
 * Parcelable creator for PersonGroup. createFromParcel builds a group through PersonGroup's Parcel
 * constructor, and newArray returns an array of the requested length with every slot null.
 */
package com.elnoren.mobile.contacts;

import android.os.Parcel;
import android.os.Parcelable;

final class PersonGroupCreator
        implements Parcelable.Creator {
    public Object createFromParcel(Parcel parcel) {
        return readGroup(parcel);
    }

    public PersonGroup readGroup(Parcel parcel) {


        PersonGroup group = new PersonGroup(parcel);
        return group;
    }

    public PersonGroup[] newArray(int i) {
        return newGroupArray(i);
    }

    public PersonGroup[] newGroupArray(int i) {


        PersonGroup groups[] = new PersonGroup[i];
        return groups;
    }

}
