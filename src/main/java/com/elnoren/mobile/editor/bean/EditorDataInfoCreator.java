/*
 * Parcelable.Creator for EditorDataInfo, named by its CREATOR field; it forwards each Parcel to
 * the protected constructor and allocates typed arrays of null slots.
 */
package com.elnoren.mobile.editor.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class EditorDataInfoCreator implements Parcelable.Creator<EditorDataInfo> {
    public EditorDataInfo createFromParcel(Parcel source) {
        return create(source);
    }

    public EditorDataInfo[] newArray(int size) {
        return createArray(size);
    }
    public EditorDataInfo[] createArray(int size) {
        return new EditorDataInfo[size];
    }
    public EditorDataInfo create(Parcel source) {
        return new EditorDataInfo( source);
    }
}
