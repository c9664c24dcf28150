/*
 * Parcelable creator for Cmd: the untyped createFromParcel and newArray required by
 * Parcelable.Creator delegate to typed helpers, which build a Cmd from the parcel or allocate an
 * empty Cmd array of the requested size.
 */
package com.elnoren.mobile.projector.pptprojector.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class CmdCreator implements Parcelable.Creator {
    public Cmd createCmd(Parcel parcel) {
        return new Cmd(parcel);
    }
    public Cmd[] newCmdArray(int size) {
        return new Cmd[size];
    }
    public Object createFromParcel(Parcel parcel) {
        return createCmd(parcel);
    }

    public Object[] newArray(int size) {
        return newCmdArray(size);
    }

}
