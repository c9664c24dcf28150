/*
 * Holds one seat as four ints (sid, enable, snumber, canSelect) and carries them through a Parcel.
 * LibraryRoom stores its seats as a typed list of these and reads them back through Seat.CREATOR.
 */
package com.elnoren.reserveseat.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Seat implements Parcelable {
    private int sid;
    private int enable;
    private int snumber;
    private int canSelect;

    /**
     * Reads the four ints in the order writeToParcel writes them. All are ints, so swapping enable
     * and canSelect on only one side would flip their values with no error.
     */
    protected Seat(Parcel in) {
        sid = in.readInt();
        enable = in.readInt();
        snumber = in.readInt();
        canSelect = in.readInt();
    }

    public static final Creator<Seat> CREATOR = new SeatCreator();

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getSnumber() {
        return snumber;
    }

    public void setSnumber(int snumber) {
        this.snumber = snumber;
    }

    public int getCanSelect() {
        return canSelect;
    }

    public void setCanSelect(int canSelect) {
        this.canSelect = canSelect;
    }

    /**
     * Four writeInt calls, so each seat adds a fixed 16 bytes of field data to the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sid);
        dest.writeInt(enable);
        dest.writeInt(snumber);
        dest.writeInt(canSelect);
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
