/*
 * Carries a friend-status reply, namely a numeric result, whether the user is a friend, whether
 * they are cared about, and a message, and passes it through a Parcel.
 */
package com.elnoren.mobile.contacts;

import android.os.Parcel;
import android.os.Parcelable;

public class FriendStatusInfo implements Parcelable {
	private int result;         // 状态数字
	private boolean isFriend;   // 是否是好友
	private boolean isCare;     // 是否关心
	private String message;
	
	public FriendStatusInfo() {
		
	}
	
	/**
	 * Fields are read in the order writeToParcel writes them; the two booleans travel as single
	 * bytes, and any nonzero byte reads as true.
	 */
	protected FriendStatusInfo(Parcel in) {
		result = in.readInt();
		isFriend = in.readByte() != 0;
		isCare = in.readByte() != 0;
		message = in.readString();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(result);
		dest.writeByte((byte) (isFriend ? 1 : 0));
		dest.writeByte((byte) (isCare ? 1 : 0));
		dest.writeString(message);
	}
	
	public static final Creator<FriendStatusInfo> CREATOR = new FriendStatusInfoCreator();
	@Override
	public int describeContents() {
		return 0;
	}

	public int getResult() {
		return result;
	}
	
	public void setResult(int result) {
		this.result = result;
	}

	public boolean isFriend() {
		return isFriend;
	}

	public void setIsFriend(boolean isFriend) {
		this.isFriend = isFriend;
	}

	public boolean isCare() {
		return isCare;
	}

	public void setIsCare(boolean isCare) {
		this.isCare = isCare;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
