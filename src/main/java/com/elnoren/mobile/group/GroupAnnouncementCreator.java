/*
 * Parcelable creator for GroupAnnouncement: createFromParcel hands the Parcel to the
 * GroupAnnouncement constructor and newArray allocates a typed array.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群组公告
 */
final class GroupAnnouncementCreator implements Parcelable.Creator<GroupAnnouncement> {
    @Override
    public GroupAnnouncement createFromParcel(Parcel parcel) {
        return this.parseParcel(parcel);
    }

    /**
     * Public, so it can be called directly; it gives the same result as createFromParcel.
     */
    public GroupAnnouncement parseParcel(Parcel parcel) {
        return new GroupAnnouncement(parcel);
    }

    @Override
    public GroupAnnouncement[] newArray(int size) {
        return this.createArray(size);
    }

    public GroupAnnouncement[] createArray(int size) {
        return new GroupAnnouncement[size];
    }
}
