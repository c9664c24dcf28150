/*
 * Holds the type and text of a page's message event and copies them through a Parcel, the Parcel
 * constructor reading the int type and then the string in the order writeToParcel writes them.
 */
package com.elnoren.mobile.webapp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * EventBus event from a page: type 1 shows a message that must be acknowledged, type 2 dismisses
 * it.
 */
public class ForceOprationMsgEvent implements Parcelable {

    public static final Parcelable.Creator<ForceOprationMsgEvent> CREATOR = new ForceOprationMsgEventCreator();

    private int eventType;
    private String message;

    public ForceOprationMsgEvent(int eventType, String message) {
        this.eventType = eventType;
        this.message = message;
    }

    ForceOprationMsgEvent(Parcel in) {
        eventType = in.readInt();
        message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These writes and the reads in the Parcel constructor must stay in the same order, or
        // each field would be read from the other's place.
        dest.writeInt(eventType);
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getEventType() {
        return eventType;
    }

    public String getMessage() {
        return message;
    }
}
