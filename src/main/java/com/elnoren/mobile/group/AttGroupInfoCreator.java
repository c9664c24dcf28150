/*
 * Implements Parcelable.Creator for AttGroupInfo: it reads each object back through the
 * AttGroupInfo Parcel constructor and allocates AttGroupInfo arrays of the requested size, and the
 * untyped interface methods delegate to these.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

final class AttGroupInfoCreator
        implements Parcelable.Creator {
    AttGroupInfoCreator() {
    }

    public AttGroupInfo createAttGroupInfo(Parcel parcel) {
        return new AttGroupInfo(parcel);
    }

    public AttGroupInfo[] createAttGroupInfoArray(int i) {
        return new AttGroupInfo[i];
    }

    public Object createFromParcel(Parcel parcel) {
        return createAttGroupInfo(parcel);
    }

    public Object[] newArray(int i) {
        return createAttGroupInfoArray(i);
    }
}
