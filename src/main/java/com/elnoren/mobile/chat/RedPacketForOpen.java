/*
 * Carries a red packet's id, uid, name, picture, title and content with its status and packetType
 * codes, and copies all eight through a Parcel between Android components.
 */
package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A red packet as shown to someone about to open it. status: -1 already opened by this user,
 * 1 still to open; packetType 1 random, 3 conditional.
 */
public class RedPacketForOpen implements Parcelable {
    /**
     * Android finds this field by name when it rebuilds a RedPacketForOpen from a Parcel.
     */
    public static final Parcelable.Creator<RedPacketForOpen> CREATOR = new RedPacketForOpenCreator();

    private String id;
    private String uid;
    private String name;
    private String picture;
    private String title;
    private String content;
    /**
     * The class comment names -1 and 1, but the field takes any int and nothing here checks the
     * value.
     */
    private int status;
    /**
     * Named values are 1 and 3; any other int passes through the setter, getter and Parcel
     * unchanged.
     */
    private int packetType;

    public RedPacketForOpen() {
    }

    /**
     * Six strings first, then status and packetType as ints, the same order as writeToParcel; a
     * missing or extra read here would shift every later field.
     */
    RedPacketForOpen(Parcel in) {
        id = in.readString();
        uid = in.readString();
        name = in.readString();
        picture = in.readString();
        title = in.readString();
        content = in.readString();
        status = in.readInt();
        packetType = in.readInt();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPacketType() {
        return packetType;
    }

    public void setPacketType(int packetType) {
        this.packetType = packetType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(picture);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(status);
        dest.writeInt(packetType);
    }
}
