package com.elnoren.mobile.fanya.coursescreen;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A command to the classroom projector: the command code and a result or length (two
 * little-endian ints on the wire), and for command 32 the JSON text that follows them.
 */
public class Cmd implements Parcelable {

    public static final Parcelable.Creator CREATOR = new CmdCreator();

    private int cmd;
    private int result;
    private String json;

    public Cmd() {
    }

    public Cmd(Parcel in) {
        cmd = in.readInt();
        result = in.readInt();
        json = in.readString();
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

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cmd);
        dest.writeInt(result);
        dest.writeString(json);
    }
}
