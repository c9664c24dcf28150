/*
 * Keeps a group id, its members as one comma-joined string and a separate member count, converting
 * between that string and a list on demand.
 */
package com.elnoren.mobile.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The members of a chat group as kept in the chat database (table ChatGroupTable): the member ids
 * are stored joined by commas in "members".
 */
public class ChatGroupHelp implements Parcelable {
    public static final Parcelable.Creator<ChatGroupHelp> CREATOR = new ChatGroupHelpCreator();

    private String id;
    private String members;
    /**
     * Set on its own; neither setListMember nor setMembers updates it, so it can differ from the
     * number of ids in members.
     */
    private int membersSize;

    public ChatGroupHelp() {
    }

    ChatGroupHelp(Parcel in) {
        id = in.readString();
        members = in.readString();
        membersSize = in.readInt();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public int getMembersSize() {
        return membersSize;
    }

    public void setMembersSize(int membersSize) {
        this.membersSize = membersSize;
    }

    /**
     * Null or empty members yields a new empty list; otherwise members is split on commas, so
     * "a,,b" gives [a, "", b] while trailing empties are dropped ("a,b," gives [a, b]). Each call
     * returns a fresh list.
     */
    public List<String> getListMember() {
        if (TextUtils.isEmpty(members)) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(members.split(",")));
    }

    public void setListMember(List<String> listMember) {
        // A null list clears members to null; an empty list stores "", which getListMember reads
        // back as an empty list.
        members = listMember == null ? null : TextUtils.join(",", listMember);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(members);
        dest.writeInt(membersSize);
    }
}
