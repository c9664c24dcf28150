/*
 * Response wrapper made Parcelable: a list of AttactionItem entries, an int result and two message
 * strings, msg and errorMsg. The Parcel constructor and writeToParcel handle the fields in one
 * fixed order, list first and errorMsg last, and AttactionBaseCreator drives the read side.
 */
package com.elnoren.mobile.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AttactionBase implements Parcelable {

    public static final Creator<AttactionBase> CREATOR = new AttactionBaseCreator();
    private List<AttactionItem> data;

    private int result;
    private String msg;
    private String errorMsg;

    /**
     * Leaves every field at its default (null list, result 0, null strings), so an instance can be
     * built without a Parcel and filled through the setters.
     */
    public AttactionBase() {

    }

    protected AttactionBase(Parcel in) {
        // Items are rebuilt with AttactionItem.CREATOR; this sequence must stay in step with
        // writeToParcel, because each read takes the next value in the parcel.
        data = in.createTypedArrayList(AttactionItem.CREATOR);
        result = in.readInt();
        msg = in.readString();
        errorMsg = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(data);
        dest.writeInt(result);
        dest.writeString(msg);
        dest.writeString(errorMsg);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public List<AttactionItem> getData() {
        return data;
    }

    public void setData(List<AttactionItem> data) {
        this.data = data;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
