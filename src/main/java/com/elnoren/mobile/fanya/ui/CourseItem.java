/*
 * A tree node for course content that can be sent through a Parcel. It holds a type code, a Clazz,
 * MissionGroup or Attachment, a parent link and its child nodes. writeToParcel writes the subtree
 * recursively and the ancestors as copies without children. The Parcel constructor reads the
 * fields in the same order and then points each rebuilt child at its new parent.
 */
package com.elnoren.mobile.fanya.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.MissionGroup;
import com.elnoren.mobile.group.Attachment;

import java.util.List;

class CourseItem implements Parcelable {
	/**
	 * The values kept in type, one for each kind of payload field.
	 */
	static final int CLAZZ = 0;
	static final int MISSION_GROUP = 1;
	static final int MISSION = 2;
	
	private int type;
	private Clazz clazz;
	private MissionGroup missionGroup;
	private Attachment mission;
	
	private CourseItem parent;
	private List<CourseItem> subList;

	public CourseItem() {
	}
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public Clazz getClazz() {
		return clazz;
	}
	
	public void setClazz(Clazz clazz) {
		this.clazz = clazz;
	}
	
	public MissionGroup getMissionGroup() {
		return missionGroup;
	}
	
	public void setMissionGroup(MissionGroup missionGroup) {
		this.missionGroup = missionGroup;
	}
	
	public Attachment getMission() {
		return mission;
	}
	
	public void setMission(Attachment mission) {
		this.mission = mission;
	}
	
	public CourseItem getParent() {
		return parent;
	}
	
	public void setParent(CourseItem parent) {
		this.parent = parent;
	}
	
	public List<CourseItem> getSubList() {
		return subList;
	}
	
	public void setSubList(List<CourseItem> subList) {
		this.subList = subList;
	}

	protected CourseItem(Parcel in) {
		type = in.readInt();
		clazz = in.readParcelable(Clazz.class.getClassLoader());
		missionGroup = in.readParcelable(MissionGroup.class.getClassLoader());
		mission = in.readParcelable(Attachment.class.getClassLoader());
		// The parent arrives as a copy without its subList; children read below link back to
		// this node.
		parent = in.readParcelable(CourseItem.class.getClassLoader());
		subList = in.createTypedArrayList(CourseItem.CREATOR);
		if (subList != null) {
			for (CourseItem item : subList) {
				if (item != null) {
					item.parent = this;
				}
			}
		}
	}

	/**
	 * Copies every field except subList and keeps the parent link, so writing the copy also writes
	 * its ancestors, each stripped the same way. Example: with root R, child C and grandchild G,
	 * after C is written and read back, G points to the rebuilt C, while C points to a detached
	 * copy of R.
	 */
	private static CourseItem withoutSubList(CourseItem item) {
		if (item == null) {
			return null;
		}
		CourseItem copy = new CourseItem();
		copy.type = item.type;
		copy.clazz = item.clazz;
		copy.missionGroup = item.missionGroup;
		copy.mission = item.mission;
		copy.parent = item.parent;
		return copy;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeParcelable(clazz, flags);
		dest.writeParcelable(missionGroup, flags);
		dest.writeParcelable(mission, flags);
		// The parent is written without its subList, so it cannot lead back to this node.
		dest.writeParcelable(withoutSubList(parent), flags);
		dest.writeTypedList(subList);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<CourseItem> CREATOR = new CourseItemCreator();
}
