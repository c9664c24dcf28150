/*
 * Parcelable holder for a forward into notebooks, carrying a message type, a source event type and
 * a list of SourceNotebook entries stored in source_circles. The Parcel constructor must read the
 * fields in the same order writeToParcel writes them: int, int, typed list. Adding a field means
 * changing both methods together. Unparcelling is delegated to DestinationInfo4NoteBookCreator.
 */
package com.elnoren.mobile.forward;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 笔记本转发
 */
public class DestinationInfo4NoteBook implements Parcelable {
	private int type;//转发的消息类型
	private int source_type;//转发源event_type
	private List<SourceNotebook> source_circles;

	public DestinationInfo4NoteBook() {}
	protected DestinationInfo4NoteBook(Parcel in) {
		type = in.readInt();
		source_type = in.readInt();
		// A list written as null by writeTypedList is read back as null, not as an empty list.
		source_circles = in.createTypedArrayList(SourceNotebook.CREATOR);
	}

	/**
	 * Android finds the unparcelling factory through this exact static field name.
	 */
	public static final Creator<DestinationInfo4NoteBook> CREATOR = new DestinationInfo4NoteBookCreator();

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

	public List<SourceNotebook> getSource_circles() {
		return source_circles;
	}

	public void setSource_circles(List<SourceNotebook> source_circles) {
		this.source_circles = source_circles;
	}
}
