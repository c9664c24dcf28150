/*
 * Parcelable holder for two strings, opaclendurl and showName. writeToParcel writes them in that
 * order and the Parcel constructor reads them back in the same order, so the two must change
 * together. CREATOR is the instance Android uses to rebuild objects from a Parcel.
 */
package com.elnoren.mobile;

import android.os.Parcel;
import android.os.Parcelable;

public class PersonalCenterInfo implements Parcelable {
	
	private String opaclendurl;
	private String showName;
	
	public static final Parcelable.Creator<PersonalCenterInfo> CREATOR= new PersonalCenterInfoCreator();

	public PersonalCenterInfo(Parcel in) {
		opaclendurl = in.readString();
		showName = in.readString();
	}
	
	public PersonalCenterInfo() {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(opaclendurl);
		dest.writeString(showName);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getOpaclendurl() {
		return opaclendurl;
	}

	public void setOpaclendurl(String opaclendurl) {
		this.opaclendurl = opaclendurl;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

}
