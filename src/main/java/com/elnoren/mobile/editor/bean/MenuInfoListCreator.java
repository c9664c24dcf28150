/*
 * Parcelable.Creator for MenuInfoList that forwards each Parcel to its protected constructor and
 * allocates typed arrays with null slots.
 */
package com.elnoren.mobile.editor.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class MenuInfoListCreator implements Parcelable.Creator<MenuInfoList> {
    public MenuInfoList createFromParcel(Parcel source) {
        return create(source);
    }

    public MenuInfoList[] newArray(int size) {
        return createArray(size);
    }
    public MenuInfoList[] createArray(int size) {
        return new MenuInfoList[size];
    }
    public MenuInfoList create(Parcel source) {
        return new MenuInfoList( source);
    }
}
