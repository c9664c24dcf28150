/*
 * Rebuilds WXShareBean objects and arrays from parcels for WXShareBean.CREATOR; the untyped
 * interface methods simply forward to the typed readFromParcel and createArray.
 */
package com.elnoren.mobile.wxapi;

import android.os.Parcel;
import android.os.Parcelable;

final class WXShareBeanCreator implements Parcelable.Creator {
	
	public WXShareBeanCreator() {
		
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return readFromParcel(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}
	
	public WXShareBean readFromParcel(Parcel source) {
		return new WXShareBean(source);
	}
	
	public WXShareBean[] createArray(int size) {
		return new WXShareBean[size];
	}
	
}
