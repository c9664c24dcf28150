/*
 * Parcelable carrier for a remote attachment's URL, size text and name, passed between Android
 * components as three strings.
 */
package com.elnoren.email.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EmailYunAtt implements Parcelable{
	
	/**
	 * Android looks up this field by name to rebuild instances; EmailYunAttCreator calls the
	 * protected Parcel constructor.
	 */
	public static final Parcelable.Creator<EmailYunAtt> CREATOR = new EmailYunAttCreator();
	
	public String remoteURl;
	public String attachSize;
	public String attachName;
	
	public String getRemoteURl() {
		return remoteURl;
	}
	public void setRemoteURl(String remoteURl) {
		this.remoteURl = remoteURl;
	}
	public String getAttachSize() {
		return attachSize;
	}
	public void setAttachSize(String attachSize) {
		this.attachSize = attachSize;
	}
	public String getAttachName() {
		return attachName;
	}
	public void setAttachName(String attachName) {
		this.attachName = attachName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeString(remoteURl);
		dest.writeString(attachSize);
		dest.writeString(attachName);
		
	}

	public EmailYunAtt() {
	}

	protected EmailYunAtt(Parcel in){
		this.remoteURl = in.readString();
		this.attachSize = in.readString();
		this.attachName = in.readString();
	}

	
}
