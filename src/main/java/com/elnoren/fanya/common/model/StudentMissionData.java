/*
 * Pairs a StudentMissionGroup with its list of StudentMission children and moves both through an
 * Android Parcel, the group first and the list second. The group is written with writeParcelable,
 * and the list is written with writeTypedList and read back through StudentMission.CREATOR. The
 * Parcel constructor must keep the same order.
 */
package com.elnoren.fanya.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StudentMissionData implements Parcelable {
    private StudentMissionGroup group;
    private List<StudentMission> childList;

    public StudentMissionGroup getGroup() {
        return group;
    }

    public void setGroup(StudentMissionGroup group) {
        this.group = group;
    }

    public List<StudentMission> getChildList() {
        return childList;
    }

    public void setChildList(List<StudentMission> childList) {
        this.childList = childList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.group, flags);
        // writeTypedList writes the element count and then each element's own writeToParcel; a
        // null list is written as -1.
        dest.writeTypedList(childList);
    }

    public StudentMissionData() {
    }

    protected StudentMissionData(Parcel in) {
        this.group = in.readParcelable(StudentMissionGroup.class.getClassLoader());
        // createTypedArrayList reads the count and builds each element with
        // StudentMission.CREATOR; a -1 count gives back a null list.
        this.childList = in.createTypedArrayList(StudentMission.CREATOR);
    }

    public static final Creator<StudentMissionData> CREATOR = new StudentMissionDataCreator();
}
