/*
 * Holds a red packet's id, title and content as strings and carries them between components as a
 * Parcelable. The Parcel constructor reads the three strings in the same order writeToParcel
 * writes them.
 */
package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A red packet attached to a message, topic or note (the "att_red_packet" of an attachment).
 */
public class AttRedPacket implements Parcelable {
    public static final Parcelable.Creator<AttRedPacket> CREATOR = new AttRedPacketCreator();

    private String id;
    private String title;
    private String content;

    public AttRedPacket() {
    }

    /**
     * Package-private, so code outside the package rebuilds a packet only through CREATOR. Reading
     * the strings out of order would swap title and content.
     */
    AttRedPacket(Parcel in) {
        id = in.readString();
        title = in.readString();
        content = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(content);
    }
}
