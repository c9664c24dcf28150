/*
 * Describes a friend group that can pass through a Parcel and is compared by id alone. Because
 * equals and hashCode look only at id, two objects with different names or members still match in
 * sets, maps and list lookups. The members travel as a typed list of FriendId and are rebuilt with
 * FriendId's creator.
 */
package com.elnoren.mobile.contacts;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A friend group: its id, name, member count, the uid of its creator and its members' uids.
 * Two groups are equal when their ids are.
 */
public class FriendGroup implements Parcelable {

    public static final Creator<FriendGroup> CREATOR = new FriendGroupCreator();

    private String id;
    private String name;
    private int cnt;
    private String uid;
    private List<FriendId> users;

    public FriendGroup() {
    }

    /**
     * Field order must match writeToParcel.
     */
    protected FriendGroup(Parcel in) {
        id = in.readString();
        name = in.readString();
        cnt = in.readInt();
        uid = in.readString();
        // writeToParcel never writes a null list, so this always yields a list. An object sent
        // with null users comes back with an empty one.
        users = in.createTypedArrayList(FriendId.CREATOR);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public List<FriendId> getUsers() {
        return users;
    }

    public void setUsers(List<FriendId> users) {
        this.users = users;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        // TextUtils.equals counts two nulls as equal, so all groups without an id match each
        // other.
        return TextUtils.equals(id, ((FriendGroup) obj).id);
    }

    @Override
    public int hashCode() {
        // Kept in step with equals: a null id hashes to 0, the same value as every other group
        // without an id.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(cnt);
        dest.writeString(uid);
        // A null member list is written as an empty one, so the reading side never has to handle
        // null.
        dest.writeTypedList(users == null ? new ArrayList<FriendId>() : users);
    }
}
