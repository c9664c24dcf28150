/*
 * Lets Android unmarshal RemindBean objects: the overrides delegate to helpers that construct a
 * RemindBean from the parcel, or create a RemindBean array whose length the caller chooses.
 */
package com.elnoren.reminder.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class RemindBeanCreator implements Parcelable.Creator {

    public RemindBean createRemindBean(Parcel parcel) {
        return new RemindBean(parcel);
    }

    public RemindBean[] createRemindBeanArray(int i) {
        return new RemindBean[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.createRemindBean(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return this.createRemindBeanArray(i);
    }
}
