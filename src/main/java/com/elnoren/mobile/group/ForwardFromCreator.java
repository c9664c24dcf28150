/*
 * Parcelable creator for ForwardFrom: each record is rebuilt by the ForwardFrom(Parcel)
 * constructor, and the untyped Creator methods return typed ForwardFrom objects and arrays.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

final class ForwardFromCreator implements Parcelable.Creator {
  public ForwardFrom readForwardFrom(Parcel parcel) {
    return new ForwardFrom(parcel);
  }

  @Override
  public Object createFromParcel(Parcel parcel) {
    return readForwardFrom(parcel);
  }

  public ForwardFrom[] newForwardFromArray(int size) {
    return new ForwardFrom[size];
  }

  @Override
  public Object[] newArray(int size) {
    return newForwardFromArray(size);
  }
}
