/*
 * Parcelable.Creator that rebuilds a ResourceResult through its Parcel constructor and allocates
 * typed arrays during unparcelling.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

/*
     * ResourceResult 的 Parcelable 创建器
     */
final class ResourceResultCreator implements Parcelable.Creator<ResourceResult> {

    @Override
    public ResourceResult createFromParcel(final Parcel in) {
        return new ResourceResult(in);
    }

    @Override
    public ResourceResult[] newArray(final int size) {
        return new ResourceResult[size];
    }

}
