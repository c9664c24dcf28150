/*
 * Parcelable creator that rebuilds WebViewerParams through its Parcel constructor and allocates
 * typed arrays; the untyped interface methods delegate to the typed ones.
 */
package com.elnoren.mobile.webapp;

import android.os.Parcel;
import android.os.Parcelable;

final class WebViewerParamsCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel parcel) {
      return createParams(parcel);
    }

    public Object[] newArray(int size) {
      return createArray(size);
    }

    public WebViewerParams[] createArray(int size) {
      return new WebViewerParams[size];
    }

    public WebViewerParams createParams(Parcel parcel) {
      return new WebViewerParams(parcel);
    }
  }
