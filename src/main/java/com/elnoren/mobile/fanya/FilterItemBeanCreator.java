/*
 * Serves as FilterItemBean.CREATOR, also used by FilterLabelBean for its item list;
 * createFromParcel goes through the Parcel constructor and newArray returns a null-filled array.
 */
package com.elnoren.mobile.fanya;

import android.os.Parcel;
import android.os.Parcelable;

final class FilterItemBeanCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return create(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }

    public FilterItemBean create(Parcel source) {
        return new FilterItemBean(source);
    }

    public FilterItemBean[] createArray(int size) {
        return new FilterItemBean[size];
    }
}
