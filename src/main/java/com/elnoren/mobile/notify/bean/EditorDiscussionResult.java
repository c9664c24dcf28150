package com.elnoren.mobile.notify.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A discussion written in the discussion editor, handed back to the HTML editor to be inserted:
 * title, text and the urls of its uploaded images.
 */
public class EditorDiscussionResult implements Parcelable {

    public static final Creator<EditorDiscussionResult> CREATOR = new EditorDiscussionResultCreator();

    public String title;
    public String detail;
    public List<String> images;

    public EditorDiscussionResult() {
    }

    protected EditorDiscussionResult(Parcel in) {
        title = in.readString();
        detail = in.readString();
        images = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(detail);
        dest.writeStringList(images == null ? new ArrayList<String>() : images);
    }
}
