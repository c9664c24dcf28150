/*
 * Wraps a shared-notes reply so that it can pass through a Parcel. It writes the result code, two
 * messages and then the nested TShareNoteList, and the constructor reads them back in the same
 * order.
 */
package com.elnoren.mobile.note.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The server's reply to a shared-notes request: result (1 is success), msg, errorMsg and the
 * page of shared notes with their notebooks.
 */
public class TShareNoteDataList implements Parcelable {
    private int result;
    private String msg;
    private String errorMsg;
    private TShareNoteList data;

    public TShareNoteDataList() {
    }

    /**
     * Reads in the order writeToParcel writes. The nested page comes last and is read as a
     * Parcelable object.
     */
    protected TShareNoteDataList(Parcel in) {
        this.result = in.readInt();
        this.msg = in.readString();
        this.errorMsg = in.readString();
        // TShareNoteList's class loader lets the nested object be rebuilt, and readParcelable
        // returns null when null was written.
        this.data = in.readParcelable(TShareNoteList.class.getClassLoader());
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public TShareNoteList getData() {
        return data;
    }

    public void setData(TShareNoteList data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.result);
        dest.writeString(this.msg);
        dest.writeString(this.errorMsg);
        // Passes the caller's flags on, so the nested page is written in the same context.
        dest.writeParcelable(this.data, flags);
    }

    public static final Parcelable.Creator<TShareNoteDataList> CREATOR = new TShareNoteDataListCreator();
}
