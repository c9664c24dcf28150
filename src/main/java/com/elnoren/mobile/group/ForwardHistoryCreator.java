/*
 * Parcelable creator for ForwardHistory: the untyped Creator methods delegate to typed helpers,
 * which rebuild a record through the ForwardHistory(Parcel) constructor or allocate a
 * ForwardHistory array of the requested size.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

final class ForwardHistoryCreator implements Parcelable.Creator {
  public ForwardHistory readForwardHistory(Parcel parcel) {
    return new ForwardHistory(parcel);
  }

  @Override
  public Object createFromParcel(Parcel parcel) {
    return readForwardHistory(parcel);
  }

  public ForwardHistory[] newForwardHistoryArray(int size) {
    return new ForwardHistory[size];
  }

  @Override
  public Object[] newArray(int size) {
    return newForwardHistoryArray(size);
  }
}
