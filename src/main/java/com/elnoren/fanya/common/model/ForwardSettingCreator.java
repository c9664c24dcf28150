/*
 * Supplies ForwardSetting instances for Android's Parcelable machinery by passing each Parcel to
 * the ForwardSetting(Parcel) constructor, and allocates ForwardSetting arrays of the requested
 * length.
 */
package com.elnoren.fanya.common.model;

import android.os.Parcel;

final class ForwardSettingCreator
        implements android.os.Parcelable.Creator {

    public Object createFromParcel(Parcel parcel) {
        return parseForwardSetting(parcel);
    }

    public Object[] newArray(int i) {
        return newForwardSettingArray(i);
    }

    public ForwardSetting parseForwardSetting(Parcel parcel) {
        return new ForwardSetting(parcel);
    }

    public ForwardSetting[] newForwardSettingArray(int i) {
        return new ForwardSetting[i];
    }

}
