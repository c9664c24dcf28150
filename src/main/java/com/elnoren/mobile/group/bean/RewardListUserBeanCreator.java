/*
 * Creates RewardListUserBean objects for Android's Parcelable mechanism. createFromParcel rebuilds
 * one bean through its Parcel constructor, and newArray allocates an empty typed array; both
 * untyped overrides simply forward to the typed methods.
 */
package com.elnoren.mobile.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class RewardListUserBeanCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return createItem(parcel);
    }
    @Override
    public Object[] newArray(int size)
    {
        return createArray(size);
    }
    public RewardListUserBean createItem(Parcel parcel)
    {
        return new RewardListUserBean(parcel);
    }
    public RewardListUserBean[] createArray(int size)
    {
        return new RewardListUserBean[size];
    }
    }
