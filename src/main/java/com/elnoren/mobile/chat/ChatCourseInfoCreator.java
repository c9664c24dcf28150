/*
 * Rebuilds a ChatCourseInfo from a Parcel through its Parcel constructor and allocates
 * ChatCourseInfo arrays of the requested size.
 */
package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

final class ChatCourseInfoCreator implements Parcelable.Creator {
    public ChatCourseInfo createFromParcel(Parcel in) {
        return new ChatCourseInfo(in);
    }

    public ChatCourseInfo[] newArray(int size) {
        return new ChatCourseInfo[size];
    }
}
