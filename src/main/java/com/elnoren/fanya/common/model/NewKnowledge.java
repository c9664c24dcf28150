/*
 * Pairs a chapter Knowledge with its section list for passing through a Parcel. The group goes as
 * a Serializable and the children as a plain list, which is read back with Knowledge's class
 * loader in the order it was written.
 */
package com.elnoren.fanya.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A chapter (group) with its sections (childList), as the chapter list shows them.
 */
public class NewKnowledge implements Parcelable {

    public static final Parcelable.Creator<NewKnowledge> CREATOR = new NewKnowledgeCreator();

    private Knowledge group;
    private ArrayList<Knowledge> childList;

    public NewKnowledge() {
    }

    protected NewKnowledge(Parcel in) {
        group = (Knowledge) in.readSerializable();
        // A fresh list is made before readList fills it, so an unparceled object never has a null
        // childList.
        childList = new ArrayList<Knowledge>();
        in.readList(childList, Knowledge.class.getClassLoader());
    }

    public Knowledge getGroup() {
        return group;
    }

    public void setGroup(Knowledge group) {
        this.group = group;
    }

    public ArrayList<Knowledge> getChildList() {
        return childList;
    }

    public void setChildList(ArrayList<Knowledge> childList) {
        this.childList = childList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(group);
        dest.writeList(childList);
    }
}
