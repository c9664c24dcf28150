/*
 * Parcelable creator that rebuilds a SelPersonInfo from a Parcel and allocates typed arrays. Both
 * overridden methods delegate to the public helper methods.
 */
package com.elnoren.mobile.contacts;

import android.os.Parcel;
import android.os.Parcelable;

final class SelPersonInfoCreator implements Parcelable.Creator {

    @Override
    public SelPersonInfo createFromParcel(Parcel source) {
        return createSelPersonInfo(source);
    }

    @Override
    public SelPersonInfo[] newArray(int size) {
        return newSelPersonInfoArray(size);
    }

    public SelPersonInfo createSelPersonInfo(Parcel source) {
        return new SelPersonInfo(source);
    }

    public SelPersonInfo[] newSelPersonInfoArray(int size) {
        // Every slot of the new array starts out null.
        return new SelPersonInfo[size];
    }
}
