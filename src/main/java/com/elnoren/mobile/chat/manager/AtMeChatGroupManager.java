/*
 * Keeps, per conversation id, the names of people who mentioned the current user, persisted as one
 * JSON string in preferences under PREF_KEY. The single instance loads the shared static list once
 * at construction. Lookups scan the list for the first entry with a matching id. Every change made
 * by addMember, removeGroup or removeMember rewrites the whole list through saveGroups. An empty
 * or null id makes reads return null and writes do nothing.
 */
package com.elnoren.mobile.chat.manager;

import android.content.Context;
import android.text.TextUtils;

import com.elnoren.mobile.common.ContextHolder;
import com.elnoren.mobile.util.PrefsUtils;
import com.gartetor.common.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AtMeChatGroupManager extends ContextHolder {
	/*
	 * 本地保存会话@我的conversation Id
	 * 每个conversation用GroupEntry对象表示，该对象包含conversation Id，以及@我的人
	 */

	private static final String PREF_KEY = "AtMeChatGroups";
	private static AtMeChatGroupManager instance;
	/**
	 * Static and filled once by loadGroups; every read and write in this class goes through this
	 * one list.
	 */
	private static List<GroupEntry> groups;
	
	class GroupEntry {
		private String groupId;
		private String pendingName;
		private List<String> names;
		
		public String getGroupId() {
			return groupId;
		}
		public void setGroupId(String id) {
			groupId = id;
		}
		
		public void addName(String name) {
			if (names == null) {
				names = new ArrayList<String>();
			}
			names.add(name);
		}
		
		public List<String> getNames() {
			if (names == null) {
				names = new ArrayList<String>();
			}
			// When names is empty, a non-empty pendingName, such as one read back from stored
			// JSON, is moved into the list and then cleared so it is not added again.
			if (names.isEmpty() && !TextUtils.isEmpty(pendingName)) {
				names.add(pendingName);
				pendingName = null;
			}
			return names;
		}
		
		public void setNames(List<String> names) {
			this.names = names;
		}
	}
	
	private AtMeChatGroupManager(Context context) {
		super(context);
		loadGroups();
	}
	
	public static AtMeChatGroupManager getInstance(Context context) {
		if (instance == null) {
			// Holding the application context keeps the singleton from pinning an Activity.
			instance = new AtMeChatGroupManager(context.getApplicationContext());
		}
		return instance;
	}
	
	private void loadGroups() {
		if (groups == null) {
			groups = new ArrayList<GroupEntry>();
			String groupsJson = (String)PrefsUtils.getValue(context, PREF_KEY, "");
			// An empty stored string skips parsing and leaves the list empty.
			if (!TextUtils.isEmpty(groupsJson)) {
				Type type = new FolderListTypeToken(this).getType();
				List<GroupEntry> groupsLocal = (List<GroupEntry>)JsonParser.getInstance().fromJson(groupsJson, type);
				if (groupsLocal != null) {
					groups.addAll(groupsLocal);
				}
			}
		}
	}
	
	public String getFirstMember(String groupId) {
		List<String> members = getMembers(groupId);
		if (members != null && !members.isEmpty()) {
			// Names keep insertion order, so this is the earliest mention still recorded; after
			// adds of "A" then "B" it returns "A".
			return members.get(0);
		}
		return null;
	}
	
	public List<String> getMembers(String groupId) {
		if (!TextUtils.isEmpty(groupId)) {
			for (GroupEntry group : groups) {
				if (group != null && groupId.equals(group.getGroupId())) {
					return group.getNames();
				}
			}
		}
		return null;
	}
	
	public synchronized void addMember(String groupId, String memberName) {
		if (!TextUtils.isEmpty(groupId)) {
			for (GroupEntry group : groups) {
				if (group != null && groupId.equals(group.getGroupId())) {
					// addName does not check for duplicates, so a second mention by the same name
					// stores it twice.
					group.addName(memberName);
					saveGroups();
					return;
				}
			}
			GroupEntry group = new GroupEntry();
			group.setGroupId(groupId);
			group.addName(memberName);
			groups.add(group);
			saveGroups();
		}
	}
	
	public synchronized void removeGroup(String groupId) {
		if (!TextUtils.isEmpty(groupId)) {
			for (GroupEntry group : groups) {
				if (group != null && groupId.equals(group.getGroupId())) {
					groups.remove(group);
					saveGroups();
					return;
				}
			}
		}
	}
	
	public boolean removeMember(String groupId, String memberName) {
		if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(memberName)) {
			List<String> members = getMembers(groupId);
			if (members != null && !members.isEmpty()) {
				for (int i = 0; i < members.size(); i++) {
					if (memberName.equals(members.get(i))) {
						// Removes only the first matching occurrence, editing the entry's own list
						// in place, which saveGroups then persists.
						members.remove(i);
						saveGroups();
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public void saveGroups() {
		String groupsJson = JsonParser.getInstance().toJson(groups);
		PrefsUtils.putValue(context, PREF_KEY, groupsJson);
	}
}
