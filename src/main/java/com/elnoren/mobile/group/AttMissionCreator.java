/*
 * Implements Parcelable.Creator for AttMission: createFromParcel rebuilds one object with
 * AttMission's Parcel constructor, and newArray returns a typed AttMission array of the given
 * length.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

final class AttMissionCreator
        implements Parcelable.Creator {
    AttMissionCreator() {
    }

    public AttMission createAttMission(Parcel parcel) {
        return new AttMission(parcel);
    }

    public AttMission[] createAttMissionArray(int i) {
        return new AttMission[i];
    }

    public Object createFromParcel(Parcel parcel) {
        return createAttMission(parcel);
    }

    public Object[] newArray(int i) {
        return createAttMissionArray(i);
    }
}
