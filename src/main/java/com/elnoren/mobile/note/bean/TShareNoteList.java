/*
 * Extends a TList of NoteInfo with a list of NoteBook objects, and parcels that list alone.
 */
package com.elnoren.mobile.note.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.NoteInfo;
import com.gartetor.to.TList;

import java.util.List;

public class TShareNoteList extends TList<NoteInfo> implements Parcelable {

    private List<NoteBook> nblist;

    public List<NoteBook> getNblist() {
        return nblist;
    }

    public void setNblist(List<NoteBook> nblist) {
        this.nblist = nblist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only nblist is written; state inherited from TList is not part of this parcel. A null
        // list is written as -1 and read back as null.
        dest.writeTypedList(this.nblist);
    }

    public TShareNoteList() {
    }

    protected TShareNoteList(Parcel in) {
        this.nblist = in.createTypedArrayList(NoteBook.CREATOR);
    }

    public static final Parcelable.Creator<TShareNoteList> CREATOR = new TShareNoteListCreator();
}
