/*
 * Parcelable holder for a forward into discussion groups, carrying a message type, a source event
 * type and a list of SourceCircle entries. The Parcel constructor reads the fields in exactly the
 * order writeToParcel writes them: int, int, typed list. A change to either method must be
 * mirrored in the other. Unparcelling is delegated to DestinationInfo4GroupCreator.
 */
package com.elnoren.mobile.forward;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 讨论组转发
 */
public class DestinationInfo4Group implements Parcelable {
	private int type;//转发的消息类型
	private int source_type;//转发源event_type
	private List<SourceCircle> source_circles;

	public DestinationInfo4Group() {}
	protected DestinationInfo4Group(Parcel in) {
		type = in.readInt();
		source_type = in.readInt();
		// A list written as null by writeTypedList comes back as null here, not as an empty list.
		source_circles = in.createTypedArrayList(SourceCircle.CREATOR);
	}

	/**
	 * Android finds the unparcelling factory through this exact static field name.
	 */
	public static final Creator<DestinationInfo4Group> CREATOR = new DestinationInfo4GroupCreator();

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeInt(source_type);
		dest.writeTypedList(source_circles);
	}
	@Override
	public int describeContents() {
		return 0;
	}


	public int getSource_type() {
		return source_type;
	}

	public void setSource_type(int source_type) {
		this.source_type = source_type;
	}

	public List<SourceCircle> getSource_circles() {
		return source_circles;
	}

	public void setSource_circles(List<SourceCircle> source_circles) {
		this.source_circles = source_circles;
	}
}
