/*
 * Rebuilds ForceOprationMsgEvent from a Parcel through its Parcel constructor, and makes typed
 * arrays for Parcelable unmarshalling.
 */
package com.elnoren.mobile.webapp;

import android.os.Parcel;
import android.os.Parcelable;

final class ForceOprationMsgEventCreator implements Parcelable.Creator<ForceOprationMsgEvent> {

    @Override
    public ForceOprationMsgEvent createFromParcel(Parcel source) {
        return new ForceOprationMsgEvent(source);
    }

    @Override
    public ForceOprationMsgEvent[] newArray(int size) {
        return new ForceOprationMsgEvent[size];
    }
}
