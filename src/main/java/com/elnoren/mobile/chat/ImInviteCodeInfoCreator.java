/*
 * Rebuilds an ImInviteCodeInfo from a Parcel through its Parcel constructor and allocates
 * ImInviteCodeInfo arrays of the requested size.
 */
package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

final class ImInviteCodeInfoCreator implements Parcelable.Creator {
    public ImInviteCodeInfo createFromParcel(Parcel in) {
        return new ImInviteCodeInfo(in);
    }

    public ImInviteCodeInfo[] newArray(int size) {
        return new ImInviteCodeInfo[size];
    }
}
