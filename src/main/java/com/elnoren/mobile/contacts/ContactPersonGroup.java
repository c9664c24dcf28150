/*
 * Groups contacts under one heading and orders the groups for an index list. compareTo puts
 * headings that start with an uppercase ASCII letter before all others, and compares headings of
 * the same kind as strings. sortPersonInfo orders the members with ContactPersonInfo's own
 * comparison. A group travels through a Parcel as its heading followed by its typed member list.
 */
package com.elnoren.mobile.contacts;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;

public class ContactPersonGroup implements Parcelable, Comparable {
	private String headPinyin;
	private ArrayList<ContactPersonInfo> personList;
	
	public ContactPersonGroup(String headPinyin) {
		this.headPinyin = headPinyin;
		this.personList = new ArrayList<ContactPersonInfo>();
	}
	
	protected ContactPersonGroup(Parcel in) {
		headPinyin = in.readString();
		personList = in.createTypedArrayList(ContactPersonInfo.CREATOR);
	}

	public String getHeadPinyin() {
		return headPinyin;
	}

	public void setHeadPinyin(String headPinyin) {
		this.headPinyin = headPinyin;
	}
	
	public ArrayList<ContactPersonInfo> getPersonList() {
		return personList;
	}

	public void setPersonList(ArrayList<ContactPersonInfo> personList) {
		this.personList = personList;
	}
	
	public void addPersonInfo(ContactPersonInfo contactPersonInfo) {
		personList.add(contactPersonInfo);
	}
	
	public void sortPersonInfo() {
		Collections.sort(personList);
	}
	
	/**
	 * Throws on an empty string, so callers must pass a non-empty heading.
	 */
	public static int getCharCode(String str) {
    	return (int) str.charAt(0);
    }

    public static boolean isLetter(String str) {
    	int code = getCharCode(str);
       	// True only for A to Z (codes 65 to 90); lowercase letters and '#' count as non-letters.
       	return code > 64 && code < 91;
    }
	
	@Override
	public int compareTo(Object another) {
		// -1 is kept when either heading is empty. For example, "B" against "#" leaves -1, so B
		// sorts first, while "#" against "B" gives 1.
		int ret = -1;
		if (!TextUtils.isEmpty(headPinyin)) {
			// another must be a ContactPersonGroup, or the cast throws ClassCastException.
			ContactPersonGroup pg = (ContactPersonGroup) another;
			if (!TextUtils.isEmpty(pg.headPinyin)) {
				boolean b1 = isLetter(headPinyin);
				boolean b2 = isLetter(pg.headPinyin);
				if (b1 == b2) {
					ret = headPinyin.compareTo(pg.headPinyin);
				} else if (!b1) {
					ret = 1;
				}
			}
		}
		return ret;
	}
	public static final Creator<ContactPersonGroup> CREATOR = new ContactPersonGroupCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(headPinyin);
		dest.writeTypedList(personList);
	}
}
