/*
 * Unpacks PersonalPrivacy objects from a Parcel. createFromParcel and newArray forward to
 * createPrivacy and newPrivacyArray, which call the PersonalPrivacy constructor taking a Parcel or
 * allocate an empty array.
 */
package com.elnoren.mobile.main.Model;

import android.os.Parcel;
import android.os.Parcelable;

final class PersonalPrivacyCreator implements Parcelable.Creator<PersonalPrivacy> {
    public PersonalPrivacy createFromParcel(Parcel in) {
        return createPrivacy(in);
    }

    public PersonalPrivacy[] newArray(int size) {
        return newPrivacyArray(size);
    }

    public PersonalPrivacy createPrivacy(Parcel in) {
        return new PersonalPrivacy(in);
    }

    public PersonalPrivacy[] newPrivacyArray(int size) {
        return new PersonalPrivacy[size];
    }
}
