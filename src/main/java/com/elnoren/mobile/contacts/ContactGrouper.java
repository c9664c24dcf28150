/*
 * Buckets persons by head pinyin into ContactPersonGroup objects, sorts the members inside each
 * bucket and then the buckets themselves. flattenPersons turns that grouped result back into one
 * list in the same order.
 */
package com.elnoren.mobile.contacts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactGrouper {
	public static ArrayList<ContactPersonGroup> groupByPinyin(List<ContactPersonInfo> list) {
		ArrayList<ContactPersonGroup> groups = new ArrayList<>();

		for (ContactPersonInfo person : list) {
			String headPinyin = person.getHeadPinyin();
			// The group lookup is a linear search, so grouping n persons into g buckets takes
			// about n times g comparisons.
			ContactPersonGroup group = findGroupByPinyin(groups, headPinyin);

			if (group == null) {
				group = new ContactPersonGroup(headPinyin);
				groups.add(group);
			}

			group.addPersonInfo(person);
		}

		for (ContactPersonGroup group : groups) {
			group.sortPersonInfo();
		}

		// Groups are ordered by ContactPersonGroup's own natural order.
		Collections.sort(groups);

		return groups;
	}

	private static ContactPersonGroup findGroupByPinyin(ArrayList<ContactPersonGroup> list, String pinyin) {
		for (ContactPersonGroup group : list) {
			// equals is called on the person's pinyin, so a null head pinyin throws here.
			if (pinyin.equals(group.getHeadPinyin())) {
				return group;
			}
		}

		return null;
	}

	public static List<ContactPersonInfo> flattenPersons(ArrayList<ContactPersonGroup> groups) {
		List<ContactPersonInfo> list = new ArrayList<ContactPersonInfo>();
		// A null argument returns an empty list rather than null.
		if (groups != null) {
			for (ContactPersonGroup g : groups) {
				for (ContactPersonInfo person : g.getPersonList()) {
					list.add(person);
				}
			}
		}
		return list;
	}
}
