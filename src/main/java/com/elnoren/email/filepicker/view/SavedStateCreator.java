/*
 * Rebuilds FilePickerPreference.SavedState objects from a Parcel as a Parcelable.Creator; the
 * untyped interface methods delegate to the typed ones.
 */
package com.elnoren.email.filepicker.view;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createState(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createStateArray(size);
    }

    public FilePickerPreference.SavedState createState(Parcel in) {
        return new FilePickerPreference.SavedState(in);
    }

    /**
     * Only allocates the array; every slot stays null until the caller fills it.
     */
    public FilePickerPreference.SavedState[] createStateArray(int size) {
        return new FilePickerPreference.SavedState[size];
    }
}
