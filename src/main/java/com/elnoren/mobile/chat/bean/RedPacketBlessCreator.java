/*
 * Rebuilds RedPacketBless objects from a Parcel via the protected Parcel constructor and allocates
 * RedPacketBless arrays; the untyped interface methods forward to the typed ones.
 */
package com.elnoren.mobile.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class RedPacketBlessCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return create(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public RedPacketBless create(Parcel parcel) {
        return new RedPacketBless(parcel);
    }

    public RedPacketBless[] createArray(int size) {
        return new RedPacketBless[size];
    }
}
