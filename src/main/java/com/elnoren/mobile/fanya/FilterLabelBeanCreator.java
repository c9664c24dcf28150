/*
 * Serves as FilterLabelBean.CREATOR: createFromParcel builds the label, and its nested items,
 * through the Parcel constructor, while newArray returns a FilterLabelBean array of null slots.
 */
package com.elnoren.mobile.fanya;

import android.os.Parcel;
import android.os.Parcelable;

final class FilterLabelBeanCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return create(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }

    public FilterLabelBean create(Parcel source) {
        return new FilterLabelBean(source);
    }

    public FilterLabelBean[] createArray(int size) {
        return new FilterLabelBean[size];
    }
}
