/*
 * Parcelable that pairs a friend group with a checked flag. The parcel constructor reads the
 * fields in the same order writeToParcel writes them: the group first, then the flag as one byte.
 * Changing one side means changing the other.
 */
package com.elnoren.mobile.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.contacts.FriendGroup;

public class FriendGroupData implements Parcelable {

    private FriendGroup friendGroup;
    private boolean checked;

    protected FriendGroupData(Parcel in) {
        friendGroup = in.readParcelable(FriendGroup.class.getClassLoader());
        // Any nonzero byte reads back as true; writeToParcel writes only 1 or 0.
        checked = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a parcel.
     */
    public static final Creator<FriendGroupData> CREATOR = new FriendGroupDataCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(friendGroup, flags);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public FriendGroup getFriendGroup() {
        return friendGroup;
    }

    public void setFriendGroup(FriendGroup friendGroup) {
        this.friendGroup = friendGroup;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
