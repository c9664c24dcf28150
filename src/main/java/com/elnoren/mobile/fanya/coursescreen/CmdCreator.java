/*
 * Parcelable creator that rebuilds Cmd objects from a Parcel. The untyped interface methods
 * delegate to typed helpers, which call Cmd's Parcel constructor or allocate an empty Cmd array.
 */
package com.elnoren.mobile.fanya.coursescreen;

import android.os.Parcel;
import android.os.Parcelable;

final class CmdCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readCmd(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newCmdArray(size);
    }

    public Cmd readCmd(Parcel source) {
        return new Cmd(source);
    }

    public Cmd[] newCmdArray(int size) {
        return new Cmd[size];
    }
}
