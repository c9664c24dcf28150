/*
 * Rebuilds ExpressionInfo objects from a Parcel through its Parcel constructor and allocates
 * ExpressionInfo arrays; the untyped Parcelable.Creator methods simply forward to these typed
 * ones.
 */
package com.elnoren.mobile.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ExpressionInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return create(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public ExpressionInfo create(Parcel parcel) {
        return new ExpressionInfo(parcel);
    }

    public ExpressionInfo[] createArray(int size) {
        return new ExpressionInfo[size];
    }
}
