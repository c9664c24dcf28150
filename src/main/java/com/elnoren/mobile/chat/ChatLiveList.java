/*
 * Wraps a list of ChatLiveInfo2 entries together with an int size, and carries both across a
 * Parcel, writing the list before the size.
 */
package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ChatLiveList implements Parcelable {
    private ArrayList<ChatLiveInfo2> liveList;
    /**
     * size is stored and parcelled on its own; nothing here derives it from liveList.
     */
    private int size;

    public ArrayList<ChatLiveInfo2> getLiveList() {
        return liveList;
    }

    public void setLiveList(ArrayList<ChatLiveInfo2> liveList) {
        this.liveList = liveList;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.liveList);
        dest.writeInt(this.size);
    }


    public ChatLiveList() {
    }

    protected ChatLiveList(Parcel in) {
        // createTypedArrayList rebuilds each entry through ChatLiveInfo2.CREATOR. A null list
        // written by writeTypedList comes back null, not empty.
        this.liveList = in.createTypedArrayList(ChatLiveInfo2.CREATOR);
        this.size = in.readInt();
    }

    public static final Parcelable.Creator<ChatLiveList> CREATOR = new ChatLiveListCreator();
}
