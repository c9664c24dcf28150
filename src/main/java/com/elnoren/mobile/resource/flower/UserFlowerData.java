/*
 * Holds fifteen per-user counters and moves them across a Parcel in one fixed order.
 * StatisUserDataView decides emptiness from five of them: pv, note_topic_count, folowCount,
 * subCount and readDuration. It takes the star rating from myStarCount and passes
 * mySpecialsSubCount into updateStars.
 */
package com.elnoren.mobile.resource.flower;

import android.os.Parcel;
import android.os.Parcelable;

public class UserFlowerData implements Parcelable{

	private int friendsCount;
	private int noteCount;
	private int opendNoteCount;
	/**
	 * One of the five counters isEmptyData checks.
	 */
	private int pv;
	/**
	 * Also checked by isEmptyData.
	 */
	private int subCount;
	private int topicCount;
	/**
	 * Fractional star rating; updateStars rounds it up to choose how many stars to show.
	 */
	private float myStarCount;
	/**
	 * A long, so it is written with writeLong and must be read with readLong at the same position.
	 */
	private long mySpecialsSubCount;
	private int mySpecialCount;
	/**
	 * Checked by isEmptyData, together with readDuration and folowCount.
	 */
	private int note_topic_count;
	private int readDuration;
	private int circleCount;
	private int folowCount;
	private int myfolowerCount;
	private int tofolowCount;
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Thirteen ints, one float and one long. A reordering on only one side would misread every
		// field after it.
		dest.writeInt(friendsCount);
		dest.writeInt(noteCount);
		dest.writeInt(opendNoteCount);
		dest.writeInt(pv);
		dest.writeInt(subCount);
		dest.writeInt(topicCount);
		dest.writeFloat(myStarCount);
		dest.writeLong(mySpecialsSubCount);
		dest.writeInt(mySpecialCount);
		dest.writeInt(note_topic_count);
		dest.writeInt(readDuration);
		dest.writeInt(circleCount);
		dest.writeInt(folowCount);
		dest.writeInt(myfolowerCount);
		dest.writeInt(tofolowCount);
	}
	
	/**
	 * Reads in exactly the order writeToParcel writes.
	 */
	protected UserFlowerData(Parcel in){
		friendsCount = in.readInt();
		noteCount = in.readInt();
		opendNoteCount = in.readInt();
		pv = in.readInt();
		subCount = in.readInt();
		topicCount = in.readInt();
		myStarCount = in.readFloat();
		mySpecialsSubCount = in.readLong();
		mySpecialCount = in.readInt();
		note_topic_count = in.readInt();
		readDuration = in.readInt();
		circleCount = in.readInt();
		folowCount = in.readInt();
		myfolowerCount = in.readInt();
		tofolowCount = in.readInt();
	}
	
	public static final Parcelable.Creator<UserFlowerData> CREATOR = new UserFlowerDataCreator();
	
	/**
	 * Leaves every counter at zero, which isEmptyData treats as empty. bindFlowerData builds one
	 * of these when useEmptyData is set.
	 */
	public UserFlowerData() {
	}
	
	public int getFriendsCount() {
		return friendsCount;
	}
	public void setFriendsCount(int friendsCount) {
		this.friendsCount = friendsCount;
	}
	public int getNoteCount() {
		return noteCount;
	}
	public void setNoteCount(int noteCount) {
		this.noteCount = noteCount;
	}
	public int getOpendNoteCount() {
		return opendNoteCount;
	}
	public void setOpendNoteCount(int opendNoteCount) {
		this.opendNoteCount = opendNoteCount;
	}
	public int getPv() {
		return pv;
	}
	public void setPv(int pv) {
		this.pv = pv;
	}
	public int getSubCount() {
		return subCount;
	}
	public void setSubCount(int subCount) {
		this.subCount = subCount;
	}
	public int getTopicCount() {
		return topicCount;
	}
	public void setTopicCount(int topicCount) {
		this.topicCount = topicCount;
	}
	public float getMyStarCount() {
		return myStarCount;
	}
	public void setMyStarCount(float myStarCount) {
		this.myStarCount = myStarCount;
	}
	public long getMySpecialsSubCount() {
		return mySpecialsSubCount;
	}
	public void setMySpecialsSubCount(long mySpecialsSubCount) {
		this.mySpecialsSubCount = mySpecialsSubCount;
	}
	public int getMySpecialCount() {
		return mySpecialCount;
	}
	public void setMySpecialCount(int mySpecialCount) {
		this.mySpecialCount = mySpecialCount;
	}
	public int getNote_topic_count() {
		return note_topic_count;
	}
	public void setNote_topic_count(int note_topic_count) {
		this.note_topic_count = note_topic_count;
	}

	public int getReadDuration() {
		return readDuration;
	}
	public void setReadDuration(int readDuration) {
		this.readDuration = readDuration;
	}
	public int getCircleCount() {
		return circleCount;
	}
	public void setCircleCount(int circleCount) {
		this.circleCount = circleCount;
	}
	public int getFolowCount() {
		return folowCount;
	}
	public void setFolowCount(int folowCount) {
		this.folowCount = folowCount;
	}
	public int getMyfolowerCount() {
		return myfolowerCount;
	}
	public void setMyfolowerCount(int myfolowerCount) {
		this.myfolowerCount = myfolowerCount;
	}
	public int getTofolowCount() {
		return tofolowCount;
	}
	public void setTofolowCount(int tofolowCount) {
		this.tofolowCount = tofolowCount;
	}
}
