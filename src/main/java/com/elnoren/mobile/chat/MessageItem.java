/*
 * Holds one row of a message species' list and carries it between Android components in a Parcel.
 * The Parcel constructor and writeToParcel must agree field by field on order and type. Identity
 * for equals and hashCode rests on id alone, so two copies that differ only in isRead or title
 * count as the same message in sets and maps.
 */
package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One message of a message species (notices, replies, system messages...) on the Messages tab.
 * desType 1 opens desUrl as a web page, 2 in the web-app viewer; deleteUrl, when given, deletes
 * the message. Two items are the same message when their ids match.
 */
public class MessageItem implements Parcelable {
    public static final Parcelable.Creator<MessageItem> CREATOR = new MessageItemCreator();

    private String id;
    private String title;
    private String subtitleStr;
    private String logo;
    private long time;
    private int isRead;
    private int desType;
    private String desUrl;
    private String deleteUrl;

    public MessageItem() {
    }

    /**
     * Reads four strings, a long, two ints, then two strings, the exact sequence writeToParcel
     * writes; a new field has to go at the same position in both.
     */
    MessageItem(Parcel in) {
        id = in.readString();
        title = in.readString();
        subtitleStr = in.readString();
        logo = in.readString();
        time = in.readLong();
        isRead = in.readInt();
        desType = in.readInt();
        desUrl = in.readString();
        deleteUrl = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitleStr() {
        return subtitleStr;
    }

    public String getLogo() {
        return logo;
    }

    public long getTime() {
        return time;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getDesType() {
        return desType;
    }

    public String getDesUrl() {
        return desUrl;
    }

    public String getDeleteUrl() {
        return deleteUrl;
    }

    /**
     * TextUtils.equals treats two null ids as equal, so two items without ids match each other.
     */
    public boolean equals(MessageItem other) {
        return other != null && TextUtils.equals(id, other.id);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MessageItem && equals((MessageItem) o);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, in step with the null-equals-null rule of the typed equals.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(subtitleStr);
        dest.writeString(logo);
        dest.writeLong(time);
        dest.writeInt(isRead);
        dest.writeInt(desType);
        dest.writeString(desUrl);
        dest.writeString(deleteUrl);
    }
}
