/*
 * Pairs a UserFlowerData named count with uid and puid strings, and moves them across a Parcel.
 * The nested data is written as a Parcelable ahead of the two strings.
 */
package com.elnoren.mobile.resource.flower;

import android.os.Parcel;
import android.os.Parcelable;

public class UserFlower implements Parcelable{

	private UserFlowerData count;
	private String uid;
    private String puid;
	
	public void setCount(UserFlowerData count) {
		this.count = count;
	}
	public UserFlowerData getCount() {
		return count;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUid() {
		return uid;
	}
    public String getPuid() {
	    return puid;
	}
	
	public void setPuid(String puid) {
	    this.puid = puid;
	}
    @Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeParcelable stores the class name with the contents, and a null count is written as
		// a null marker.
		dest.writeParcelable(count, 0);
		dest.writeString(uid);
		dest.writeString(puid);
		
	}
	
	protected UserFlower(Parcel in){
		// The class loader lets readParcelable find UserFlowerData when the parcel is rebuilt.
		count = in.readParcelable(UserFlowerData.class.getClassLoader());
		uid = in.readString();
        puid = in.readString();
	}

	public UserFlower() {
	}
	public static final Parcelable.Creator<UserFlower> CREATOR = new UserFlowerCreator();
}
