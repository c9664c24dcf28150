/*
 * Holds the fields of one red packet receipt: packet, creator and receiver IDs, the receiver's
 * name and a receiveOver int. It is passed between components as a Parcelable through
 * PacketReceiveInfoCreator. writeToParcel and the Parcel constructor must handle the five fields
 * in the same order: four strings, then the int.
 */
package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：红包领取实体
 */
public class PacketReceiveInfo implements Parcelable {
    private String packetId;
    private String createId;
    private String receiveId;
    private String receiveName;
    private int receiveOver;

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public String getCreateId() {
        return createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public int getReceiveOver() {
        return receiveOver;
    }

    public void setReceiveOver(int receiveOver) {
        this.receiveOver = receiveOver;
    }

    /**
     * A no-argument constructor leaves every string null and receiveOver at 0.
     */
    public PacketReceiveInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes is the contract with the Parcel constructor. Adding a field means adding
     * it at the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packetId);
        dest.writeString(this.createId);
        dest.writeString(this.receiveId);
        dest.writeString(this.receiveName);
        dest.writeInt(this.receiveOver);
    }

    protected PacketReceiveInfo(Parcel in) {
        this.packetId = in.readString();
        this.createId = in.readString();
        this.receiveId = in.readString();
        this.receiveName = in.readString();
        this.receiveOver = in.readInt();
    }

    /**
     * Android finds this static field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<PacketReceiveInfo> CREATOR = new PacketReceiveInfoCreator();
}
