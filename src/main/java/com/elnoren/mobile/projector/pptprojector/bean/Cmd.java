package com.elnoren.mobile.projector.pptprojector.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A command to the projector box and its answer: two ints on the wire (little-endian), the
 * command code (19 next page, 20 previous page, 23 stop, 32 text follows...) and a result or
 * length (257 done, 259 page turned).
 */
public class Cmd implements Parcelable {

    public static final Parcelable.Creator CREATOR = new CmdCreator();

    private int cmd;
    private int result;

    public Cmd() {
    }

    public Cmd(Parcel in) {
        cmd = in.readInt();
        result = in.readInt();
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cmd);
        dest.writeInt(result);
    }
}
