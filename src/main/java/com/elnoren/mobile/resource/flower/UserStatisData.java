/*
 * Groups a UserFlowerData with a star count and a subscription count, and moves them across a
 * Parcel. The nested data is written first as a Parcelable, then the float and the int.
 */
package com.elnoren.mobile.resource.flower;

import android.os.Parcel;
import android.os.Parcelable;

public class UserStatisData implements Parcelable{

	private UserFlowerData flowerData;
	/**
	 * Fractional, written with writeFloat.
	 */
	private float starCount;
	private int mySubjectSubscriCount;
	
	public void setFlowerData(UserFlowerData flowerData) {
		this.flowerData = flowerData;
	}
	public UserFlowerData getFlowerData() {
		return flowerData;
	}
	public void setStarCount(float starCount) {
		this.starCount = starCount;
	}
	public float getStarCount() {
		return starCount;
	}
	public void setMySubjectSubscriCount(int mySubjectSubscriCount) {
		this.mySubjectSubscriCount = mySubjectSubscriCount;
	}
	public int getMySubjectSubscriCount() {
		return mySubjectSubscriCount;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Passes the caller's flags on to the nested data, where UserFlower passes 0.
		dest.writeParcelable(flowerData, flags);
		dest.writeFloat(starCount);
		dest.writeInt(mySubjectSubscriCount);
	}
	
	protected UserStatisData(Parcel in){
		// A null flowerData comes back as null, and the class loader lets the nested type be
		// found.
		flowerData = in.readParcelable(UserFlowerData.class.getClassLoader());
		starCount = in.readFloat();
		mySubjectSubscriCount = in.readInt();
	}

	public UserStatisData() {
	}
	
	public static final Parcelable.Creator<UserStatisData> CREATOR = new UserStatisDataCreator();
}
