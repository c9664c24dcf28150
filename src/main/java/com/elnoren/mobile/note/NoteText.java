/*
 * Wraps one String so that a run of note text can travel in a Parcel. The text may be null,
 * because Parcel writes and reads null strings.
 */
package com.elnoren.mobile.note;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A run of text in a note's body (see ContentItems), between two embedded images.
 */
public class NoteText implements Parcelable {
    private String text;

    public NoteText(String text) {
        this.text = text;
    }

    /**
     * Reads the single string that writeToParcel writes.
     */
    protected NoteText(Parcel in) {
        this.text = in.readString();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
    }

    /**
     * createFromParcel passes the Parcel to the protected constructor, and newArray lets Android
     * allocate typed NoteText arrays.
     */
    public static final Parcelable.Creator<NoteText> CREATOR = new Parcelable.Creator<NoteText>() {
        @Override
        public NoteText createFromParcel(Parcel source) {
            return new NoteText(source);
        }

        @Override
        public NoteText[] newArray(int size) {
            return new NoteText[size];
        }
    };
}
