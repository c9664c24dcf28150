/*
 * Holds a topic's latest reply (reply id, author uid, name, nick, text, time) as a Parcelable, so
 * it can be put in a Bundle or Intent and rebuilt on the other side.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The latest reply of a topic: who wrote it and when.
 */
public class LastReply implements Parcelable {
    private int replyId;
    private int uid;
    private String name;
    private String nick;
    private String content;
    private long time;

    public LastReply() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them: two ints, three strings, then one
     * long. A field added or moved on only one side shifts every later read onto the wrong value.
     */
    protected LastReply(Parcel in) {
        replyId = in.readInt();
        uid = in.readInt();
        name = in.readString();
        nick = in.readString();
        content = in.readString();
        time = in.readLong();
    }

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(replyId);
        dest.writeInt(uid);
        dest.writeString(name);
        dest.writeString(nick);
        dest.writeString(content);
        dest.writeLong(time);
    }

    /**
     * Android looks up this public static field by name to rebuild a LastReply from a parcel.
     */
    public static final Creator<LastReply> CREATOR = new LastReplyCreator();
}
