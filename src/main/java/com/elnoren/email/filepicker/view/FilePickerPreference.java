package com.elnoren.email.filepicker.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * A setting whose value is a file picked with the file picker; it keeps the picked paths across
 * a restart of its screen.
 */
public class FilePickerPreference extends Preference {

    public FilePickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static class SavedState extends BaseSavedState {
        String paths;

        SavedState(Parcel in) {
            super(in);
            paths = in.readString();
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(paths);
        }

        public static final Parcelable.Creator CREATOR = new SavedStateCreator();
    }
}
