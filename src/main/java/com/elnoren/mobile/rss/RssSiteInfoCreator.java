package com.elnoren.mobile.rss;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds RssSiteInfo from a Parcel through its Parcel constructor.
 */
final class RssSiteInfoCreator implements Parcelable.Creator<RssSiteInfo> {
	
    @Override
    public RssSiteInfo[] newArray(int size) {
        return new RssSiteInfo[size];
    }

    @Override
    public RssSiteInfo createFromParcel(Parcel source) {
        return new RssSiteInfo(source);
    }

}
