/*
 * Pairs a course resource with the folder it belongs to, so both can be passed between Android
 * components as one Parcelable. Both are written and read as nested Resource parcelables in the
 * same order, sourceVo then folder, and CREATOR rebuilds the object from a Parcel. The no-argument
 * constructor plus setters build it in code.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

class SubscribeResult implements Parcelable {
    Resource sourceVo; //课程
    Resource folder; //提供文件夹

    SubscribeResult() {
    }

    protected SubscribeResult(Parcel in) {
        // The read order must match writeToParcel; Resource's class loader resolves both nested
        // objects.
        sourceVo = in.readParcelable(Resource.class.getClassLoader());
        folder = in.readParcelable(Resource.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(sourceVo, flags);
        dest.writeParcelable(folder, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Resource getSourceVo() {
        return sourceVo;
    }

    public void setSourceVo(Resource sourceVo) {
        this.sourceVo = sourceVo;
    }

    public Resource getFolder() {
        return folder;
    }

    public void setFolder(Resource folder) {
        this.folder = folder;
    }

    public static final Creator<SubscribeResult> CREATOR = new Creator<SubscribeResult>() {
        @Override
        public SubscribeResult createFromParcel(Parcel in) {
            return new SubscribeResult(in);
        }

        @Override
        public SubscribeResult[] newArray(int size) {
            return new SubscribeResult[size];
        }
    };
}
