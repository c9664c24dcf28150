/*
 * Parcelable creator for page info beans. createFromParcel delegates to the bean's Parcel
 * constructor, and newArray allocates an array of the requested length with every slot null.
 */
package com.elnoren.mobile.fanya.coursescreen;

import android.os.Parcel;
import android.os.Parcelable;

final class PageInfoBeanCreator implements Parcelable.Creator {

    @Override
    public ResultItem.PageInfoBean createFromParcel(Parcel paramParcel) {
        return createPageInfoBean(paramParcel);
    }

    @Override
    public ResultItem.PageInfoBean[] newArray(int paramInt) {
        return createPageInfoBeanArray(paramInt);
    }

    public ResultItem.PageInfoBean createPageInfoBean(Parcel paramParcel) {
        return new ResultItem.PageInfoBean(paramParcel);
    }

    public ResultItem.PageInfoBean[] createPageInfoBeanArray(int paramInt) {
        return new ResultItem.PageInfoBean[paramInt];
    }
}
