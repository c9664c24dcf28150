/*
 * Holds one image record, made of an image id, a reminderId, a position and two address strings,
 * and packs it into an Android Parcel. writeToParcel and the Parcel constructor handle the same
 * five fields in the same order. AttImageCreator, exposed as CREATOR, calls that constructor to
 * rebuild the object.
 */
package com.elnoren.reminder.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片
 *
 */
public class AttImage implements Parcelable {
	private int imageId;
	private int reminderId;
	private int position;
	private String localUrl, romoteUrl;

	public AttImage(int imageId, int reminderId, int position, String localUrl, String romoteUrl) {
		this.imageId = imageId;
		this.reminderId = reminderId;
		this.position = position;
		this.localUrl = localUrl;
		this.romoteUrl = romoteUrl;
	}

    public int getReminderId() {

        return reminderId;
    }

    public void setReminderId(int reminderId) {
        this.reminderId = reminderId;
    }


    /**
     * Exposes imageId under the name id, and setId below writes that same field.
     */
    public int getId() {
		return imageId;
	}

    public void setId(int id) {
        this.imageId = id;
    }

    public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public String getRomoteUrl() {
		return romoteUrl;
	}

	public void setRomoteUrl(String romoteUrl) {
		this.romoteUrl = romoteUrl;
	}

    public static final Parcelable.Creator<AttImage> CREATOR = new AttImageCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads three ints and then two strings in the exact order writeToParcel writes them.
     * Reordering either side would shift every later value into the wrong field.
     */
    public AttImage(Parcel in){
        this.imageId = in.readInt();
        this.reminderId = in.readInt();
        this.position = in.readInt();
        this.localUrl = in.readString();
        this.romoteUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.imageId);
        dest.writeInt(this.reminderId);
        dest.writeInt(this.position);
        dest.writeString(this.localUrl);
        dest.writeString(this.romoteUrl);
    }
}
