/*
 * A Parcelable holding a note attachment's title, text, creator name and image list. The Parcel
 * constructor must read the fields in the same order that writeToParcel writes them.
 */
package com.elnoren.reminder.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A note attachment (the "att_note" object of the attachment JSON).
 */
public class AttNote implements Parcelable {

    private String title;
    private String contentTxt;
    private String creatorName;
    /**
     * Image entries as strings; a null list survives the parcel as null.
     */
    private List<String> images;

    public AttNote() {
    }

    public String getTitle() {
        return title;
    }

    public String getContentTxt() {
        return contentTxt;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public List<String> getImages() {
        return images;
    }

    public static final Parcelable.Creator<AttNote> CREATOR = new AttNoteCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.contentTxt);
        dest.writeString(this.creatorName);
        dest.writeStringList(this.images);
    }

    /**
     * Reads in write order; createStringArrayList builds a new list from the parcel.
     */
    protected AttNote(Parcel in) {
        this.title = in.readString();
        this.contentTxt = in.readString();
        this.creatorName = in.readString();
        this.images = in.createStringArrayList();
    }
}
