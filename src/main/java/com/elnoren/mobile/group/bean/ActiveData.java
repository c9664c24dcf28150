/*
 * Carries an integer result code and a list of ActiveDetailBean entries across an Android Parcel.
 * ActiveDataCreator rebuilds it through the protected Parcel constructor, which reads the fields
 * in the same order writeToParcel writes them.
 */
package com.elnoren.mobile.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ActiveData implements Parcelable {
    public static final Creator<ActiveData> CREATOR = new ActiveDataCreator();

    private int result;
    private List<ActiveDetailBean> data;

    protected ActiveData(Parcel in) {
        result = in.readInt();
        // The list is rebuilt with ActiveDetailBean.CREATOR, so it must be written with
        // writeTypedList; a null list written that way reads back as null.
        data = in.createTypedArrayList(ActiveDetailBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel reads are positional, so the order result-then-list must stay identical to the
        // constructor above.
        dest.writeInt(result);
        dest.writeTypedList(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<ActiveDetailBean> getData() {
        return data;
    }

    public void setData(List<ActiveDetailBean> data) {
        this.data = data;
    }
}
