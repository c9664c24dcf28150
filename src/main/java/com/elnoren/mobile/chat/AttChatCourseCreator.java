/*
 * Rebuilds an AttChatCourse from a Parcel through its Parcel constructor and allocates
 * AttChatCourse arrays of the requested size.
 */
package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

final class AttChatCourseCreator implements Parcelable.Creator {
    public AttChatCourse createFromParcel(Parcel in) {
        return new AttChatCourse(in);
    }

    public AttChatCourse[] newArray(int size) {
        return new AttChatCourse[size];
    }
}
