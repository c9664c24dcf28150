package com.elnoren.mobile.contacts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds a ValidateMsgInfo from a Parcel and allocates typed arrays.
 * Both overridden methods delegate to the public helper methods.
 */
final class ValidateMsgInfoCreator implements Parcelable.Creator {

    @Override
    public ValidateMsgInfo createFromParcel(Parcel source) {
        return createValidateMsgInfo(source);
    }

    @Override
    public ValidateMsgInfo[] newArray(int size) {
        return newValidateMsgInfoArray(size);
    }

    public ValidateMsgInfo createValidateMsgInfo(Parcel source) {
        return new ValidateMsgInfo(source);
    }

    public ValidateMsgInfo[] newValidateMsgInfoArray(int size) {
        // Every slot of the new array starts out null.
        return new ValidateMsgInfo[size];
    }
}
