/*
 * Rebuilds Device objects from a Parcel and creates Device arrays of a given size for the
 * Parcelable machinery, passing each call on to a named helper.
 */
package com.elnoren.mobile.projector;

import android.os.Parcel;
import android.os.Parcelable;

final class DeviceCreator implements Parcelable.Creator<Device> {
    public Device[] newDeviceArray(int size) {
        return new Device[size];
    }

    public Device createDevice(Parcel source) {
        return new Device(source);
    }

    @Override
    public Device createFromParcel(Parcel source) {
        return createDevice(source);
    }

    @Override
    public Device[] newArray(int size) {
        return newDeviceArray(size);
    }
}
