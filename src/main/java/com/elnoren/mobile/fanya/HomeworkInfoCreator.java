/*
 * Creator behind HomeworkInfo.CREATOR: createFromParcel delegates to the Parcel constructor and
 * newArray allocates a HomeworkInfo array of the requested size, every slot null.
 */
package com.elnoren.mobile.fanya;

import android.os.Parcel;
import android.os.Parcelable;

final class HomeworkInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return create(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }

    public HomeworkInfo create(Parcel source) {
        return new HomeworkInfo(source);
    }

    public HomeworkInfo[] createArray(int size) {
        return new HomeworkInfo[size];
    }
}
