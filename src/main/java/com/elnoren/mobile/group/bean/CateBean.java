/*
 * A Parcelable with no fields. It writes nothing to a Parcel and reads nothing back, so every
 * instance round-trips as an empty one.
 */
package com.elnoren.mobile.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A category of the message centre's validation messages.
 */
public class CateBean implements Parcelable {


    public CateBean() {
    }

    protected CateBean(Parcel in) {
        
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        
    }

    public static final Creator<CateBean> CREATOR = new CateBeanCreator();
}
