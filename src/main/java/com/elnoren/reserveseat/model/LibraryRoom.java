/*
 * Holds one room, with its names, a count, position, id, the Library it belongs to and its list of
 * Seat objects, and carries them through a Parcel. writeToParcel and the Parcel constructor must
 * keep the same field order. The nested Library and the Seat list are written in their own
 * formats, so a change to Library's or Seat's parcel layout also changes this one.
 * LibraryRoomCreator, held in CREATOR, calls the Parcel constructor.
 */
package com.elnoren.reserveseat.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LibraryRoom implements Parcelable {

    private String pinyin;
    private String rname;
    private String simplepinyin;
    private int canApmCount;
    private String position;
    private int rid;
    private Library library;
    private List<Seat> seats;

    /**
     * Order must match writeToParcel: the strings and ints first, then the Library, then the
     * seats.
     */
    protected LibraryRoom(Parcel in) {
        pinyin = in.readString();
        rname = in.readString();
        simplepinyin = in.readString();
        canApmCount = in.readInt();
        position = in.readString();
        rid = in.readInt();
        // readParcelable needs a class loader to find the Library class whose name writeParcelable
        // stored. A library that was null when written comes back as null.
        library = in.readParcelable(Library.class.getClassLoader());
        // Rebuilds each seat with Seat.CREATOR. A list written as null reads back as null, and an
        // empty list reads back as an empty ArrayList.
        seats = in.createTypedArrayList(Seat.CREATOR);
    }

    public static final Creator<LibraryRoom> CREATOR = new LibraryRoomCreator();

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getRname() {
        return rname;
    }

    public void setRname(String rname) {
        this.rname = rname;
    }

    public String getSimplepinyin() {
        return simplepinyin;
    }

    public void setSimplepinyin(String simplepinyin) {
        this.simplepinyin = simplepinyin;
    }

    public int getCanApmCount() {
        return canApmCount;
    }

    public void setCanApmCount(int canApmCount) {
        this.canApmCount = canApmCount;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public Library getLibrary() {
        return library;
    }

    public void setLibrary(Library library) {
        this.library = library;
    }

    public List<Seat> getSeats() {
        return seats;
    }

    public void setSeats(List<Seat> seats) {
        this.seats = seats;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pinyin);
        dest.writeString(rname);
        dest.writeString(simplepinyin);
        dest.writeInt(canApmCount);
        dest.writeString(position);
        dest.writeInt(rid);
        // Stores the class name before Library's own fields, which is why the reader uses
        // readParcelable.
        dest.writeParcelable(library, flags);
        // Writes the count and then each seat through Seat.writeToParcel, with no class names, so
        // the reader must supply Seat.CREATOR.
        dest.writeTypedList(seats);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
