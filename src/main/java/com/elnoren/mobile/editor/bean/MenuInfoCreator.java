/*
 * Parcelable.Creator for MenuInfo that passes each Parcel to the MenuInfo Parcel constructor and
 * builds empty typed arrays on request.
 */
package com.elnoren.mobile.editor.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class MenuInfoCreator implements Parcelable.Creator<MenuInfo> {
    public MenuInfo createFromParcel(Parcel source) {
        return create(source);
    }

    public MenuInfo[] newArray(int size) {
        return createArray(size);
    }
    public MenuInfo[] createArray(int size) {
        return new MenuInfo[size];
    }
    public MenuInfo create(Parcel source) {
        return new MenuInfo( source);
    }
}
