/*
 * Carries a key and four counters for one item and moves them across a Parcel. The string is
 * written first, then praise, read, subscription and topic counts, and the Parcel constructor
 * reads them back in that order.
 */
package com.elnoren.mobile.resource.flower;

import android.os.Parcel;
import android.os.Parcelable;

public class SubFlowerData implements Parcelable{

	private String key;
	private int praiseCount;
	private int readCount;
	private int subCount;
	private int topicCount;
	
	public void setKey(String key) {
		this.key = key;
	}
	public String getKey() {
		return key;
	}
	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}
	public int getPraiseCount() {
		return praiseCount;
	}
	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}
	public int getReadCount() {
		return readCount;
	}
	public void setSubCount(int subCount) {
		this.subCount = subCount;
	}
	public int getSubCount() {
		return subCount;
	}
	public void setTopicCount(int topicCount) {
		this.topicCount = topicCount;
	}
	public int getTopicCount() {
		return topicCount;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString accepts null and readString returns null for it, so a missing key survives
		// the round trip.
		dest.writeString(key);
		dest.writeInt(praiseCount);
		dest.writeInt(readCount);
		dest.writeInt(subCount);
		dest.writeInt(topicCount);
	}
	
	/**
	 * Public no-argument form for callers that fill the fields through setters.
	 */
	public SubFlowerData(){
		
	}
	
	/**
	 * Same order as writeToParcel; a swap between any two int fields would go undetected.
	 */
	protected SubFlowerData(Parcel in){
		key = in.readString();
		praiseCount = in.readInt();
		readCount = in.readInt();
		subCount = in.readInt();
		topicCount = in.readInt();
	}
	
	public static final Parcelable.Creator<SubFlowerData> CREATOR = new SubFlowerDataCreator();
}
