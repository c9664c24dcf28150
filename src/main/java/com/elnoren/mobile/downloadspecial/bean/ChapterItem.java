/*
 * Models the chapter list reply and carries it between components as a Parcelable. The outer
 * object parcels result, msg, errorMsg and then the nested DataBean; DataBean parcels only its
 * chapter list, whose entries are ChildrenBean objects written through their own parceling.
 */
package com.elnoren.mobile.downloadspecial.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The chapter list API's answer: {"result": 1, "msg": "...", "errorMsg": "...",
 * "data": {"list": [chapters]}}.
 */
public class ChapterItem implements Parcelable {
    private int result;
    private String msg;
    private String errorMsg;
    private DataBean data;

    public ChapterItem() {
    }

    protected ChapterItem(Parcel in) {
        result = in.readInt();
        msg = in.readString();
        errorMsg = in.readString();
        // Uses DataBean's class loader so the nested Parcelable class can be found; a null data
        // written by writeParcelable reads back as null.
        data = in.readParcelable(DataBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(result);
        dest.writeString(msg);
        dest.writeString(errorMsg);
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ChapterItem> CREATOR = new ChapterItemCreator();

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Parcelable {
        private ArrayList<ChildrenBean> list;

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            // Read with ChildrenBean.CREATOR, so each chapter and its own children are rebuilt by
            // ChildrenBean's parcel constructor; a null list written here reads back as null.
            list = in.createTypedArrayList(ChildrenBean.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(list);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<DataBean> CREATOR = new DataBeanCreator();

        public ArrayList<ChildrenBean> getList() {
            return list;
        }
    }
}
