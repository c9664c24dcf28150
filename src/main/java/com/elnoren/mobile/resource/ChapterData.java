/*
 * Parcelable wrapper that carries a list of Chapter objects, written and read as a typed list
 * through Chapter.CREATOR.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChapterData implements Parcelable {
    private List<Chapter> data;

    protected ChapterData(Parcel in) {
        // Reads the list in the same typed format that writeToParcel writes; the two must stay in
        // step.
        data = in.createTypedArrayList(Chapter.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChapterData> CREATOR = new ChapterDataCreator();

    public List<Chapter> getData() {
        return data;
    }

    public void setData(List<Chapter> data) {
        this.data = data;
    }
}
