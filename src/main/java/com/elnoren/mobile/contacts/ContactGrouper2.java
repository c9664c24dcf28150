/*
 * Groups contact lists for display, either directly or on a shared executor through a GroupingTask
 * that calls back into groupContacts off the caller's thread. The single instance is created on
 * the first getInstance call and reused after that.
 */
package com.elnoren.mobile.contacts;

import com.elnoren.mobile.common.ThreadPools;
import com.gartetor.task.TaskCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class ContactGrouper2 {

	private static ContactGrouper2 instance;
	
	private static Executor executor = ThreadPools.defaultExecutor();

	private ContactGrouper2() {
		
	}

	public static ContactGrouper2 getInstance() {
		if (instance == null) {
			instance = new ContactGrouper2();
		}
		return instance;
	}

	/**
	 * With asniiIndex set, ContactGrouper.groupByPinyin does the grouping; otherwise every contact
	 * goes into one group with a null key, holding a new list copied from the input.
	 */
	public ArrayList<ContactPersonGroup> groupContacts(
			List<ContactPersonInfo> contacts, boolean asniiIndex) {
		ArrayList<ContactPersonGroup> groups = new ArrayList<ContactPersonGroup>();
		if (asniiIndex) {
			ArrayList<ContactPersonGroup> pgs = ContactGrouper
					.groupByPinyin(contacts);
			groups.addAll(pgs);
		} else {
			
			ContactPersonGroup group = new ContactPersonGroup((String) null);
			group.setPersonList(new ArrayList<ContactPersonInfo>(contacts));
			groups.add(group);
		}

		return groups;
	}
	
	public void groupContactsAsync(List<ContactPersonInfo> contacts, boolean asniiIndex, TaskCallback listener) {
		GroupingTask task = new GroupingTask(this, listener, contacts, asniiIndex);
		task.executeOnExecutor(executor);
	}
	

}
