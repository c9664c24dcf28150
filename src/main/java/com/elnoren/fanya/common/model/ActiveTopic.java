/*
 * Parcelable holder of two string ids and two int flags, with getters and setters. Parcel data is
 * positional, so writeToParcel and the Parcel constructor must handle the fields in the same
 * order: xzid, htid, type, sfbt. A new field has to go into the same spot in both.
 */
package com.elnoren.fanya.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ActiveTopic implements Parcelable {

	public ActiveTopic() {
		super();
	}

	private String xzid;

	private String htid;

	private int type;

	private int sfbt;

	public String getXzid() {
		return xzid;
	}

	public void setXzid(String xzid) {
		this.xzid = xzid;
	}

	public String getHtid() {
		return htid;
	}

	public void setHtid(String htid) {
		this.htid = htid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSfbt() {
		return sfbt;
	}

	public void setSfbt(int sfbt) {
		this.sfbt = sfbt;
	}

	protected ActiveTopic(Parcel in) {
		this.xzid = in.readString();
		this.htid = in.readString();
		this.type = in.readInt();
		this.sfbt = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(this.xzid);
		dest.writeString(this.htid);
		dest.writeInt(this.type);
		dest.writeInt(this.sfbt);
	}

	/**
	 * CREATOR is the static field Android looks up to rebuild instances from a Parcel.
	 */
	public static final Creator<ActiveTopic> CREATOR = new Creator<ActiveTopic>() {
		public ActiveTopic createFromParcel(Parcel source) {
			return new ActiveTopic(source);
		}

		public ActiveTopic[] newArray(int size) {
			return new ActiveTopic[size];
		}
	};
}
