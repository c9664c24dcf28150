/*
 * Rebuilds SubjectAudioProfile objects from a Parcel through its Parcel constructor, and makes
 * typed profile arrays for the Parcelable machinery.
 */
package com.elnoren.mobile.subject.audioplayer;

import android.os.Parcel;
import android.os.Parcelable;

final class SubjectAudioProfileCreator implements Parcelable.Creator {

  @Override
  public Object createFromParcel(Parcel source) {
    return createProfile(source);
  }

  @Override
  public Object[] newArray(int size) {
    return newProfileArray(size);
  }

  public SubjectAudioProfile createProfile(Parcel source) {
    return new SubjectAudioProfile(source);
  }

  public SubjectAudioProfile[] newProfileArray(int size) {
    // Every slot starts as null.
    return new SubjectAudioProfile[size];
  }

}
