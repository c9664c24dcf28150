/*
 * Parcelable creator that rebuilds NotifyHistory objects through their Parcel constructor and
 * allocates typed NotifyHistory arrays behind the raw Object signatures.
 */
package com.elnoren.mobile.notify;

import android.os.Parcel;
import android.os.Parcelable;

final class NotifyHistoryCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    public NotifyHistory fromParcel(Parcel parcel) {
        return new NotifyHistory(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newHistoryArray(i);
    }

    public NotifyHistory[] newHistoryArray(int i) {
        return new NotifyHistory[i];
    }
}
