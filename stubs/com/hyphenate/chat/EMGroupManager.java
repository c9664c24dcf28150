// Stand-in for the Hyphenate (Easemob) chat SDK, not on Maven Central: the groups, kept in the
// stand-in's store for every user of this device, as the chat server keeps them. createGroup and
// addUsersToGroup are how a server-side group comes to exist (the app's own server makes its groups
// through them); the app then reads, joins, leaves, removes members and destroys.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class EMGroupManager {

    private static final AtomicLong lastId = new AtomicLong();

    private final EMClient client;

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    /** Makes a group owned by the logged-in user, with the given members. */
    public EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason,
            EMGroupOptions option) throws HyphenateException {
        // The reason argument is ignored in this stub, and maxUsers is the only group option it
        // reads.
        String owner = client.requireUser();
        long id = lastId.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis()));
        EMGroup group = new EMGroup(String.valueOf(id), groupName, desc, owner,
                option == null ? new EMGroupOptions().maxUsers : option.maxUsers);
        group.addMember(owner);
        if (allMembers != null) {
            for (String member : allMembers) {
                group.addMember(member);
            }
        }
        checkSize(group);
        client.store().saveGroup(group);
        return group;
    }

    public void addUsersToGroup(String groupId, String[] newMembers) throws HyphenateException {
        EMGroup group = serverGroup(groupId);
        for (String member : newMembers) {
            group.addMember(member);
        }
        checkSize(group);
        client.store().saveGroup(group);
    }

    /** The group as last stored, or null if there is no such group. */
    public EMGroup getGroup(String groupId) {
        return groupId == null || client.store() == null ? null : client.store().loadGroup(groupId);
    }

    /** The groups the logged-in user is a member of. */
    public List<EMGroup> getAllGroups() {
        List<EMGroup> joined = new ArrayList<>();
        String user = client.getCurrentUser();
        if (user == null || client.store() == null) {
            return joined;
        }
        for (EMGroup group : client.store().loadGroups()) {
            if (group.hasMember(user)) {
                joined.add(group);
            }
        }
        return joined;
    }

    /** The store is read on each call, so there is nothing to load in advance. */
    public void loadAllGroups() {
    }

    public EMGroup getGroupFromServer(String groupId, boolean fetchMembers) throws HyphenateException {
        // fetchMembers is ignored here. The group is read from the local store with the members it
        // was saved with, not fetched from the chat server as the SDK does.
        client.requireUser();
        return serverGroup(groupId);
    }

    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        client.requireUser();
        return getAllGroups();
    }

    public void asyncGetJoinedGroupsFromServer(EMValueCallBack<List<EMGroup>> callback) {
        try {
            // In this stub the callback runs on the calling thread before the method returns. The
            // SDK does this work on a background thread.
            callback.onSuccess(getJoinedGroupsFromServer());
        } catch (HyphenateException e) {
            callback.onError(e.getErrorCode(), e.getMessage());
        }
    }

    /** Members other than the owner, pageSize at a time from the cursor ("" or null: the start). */
    public EMCursorResult<String> fetchGroupMembers(String groupId, String cursor, int pageSize)
            throws HyphenateException {
        client.requireUser();
        EMGroup group = serverGroup(groupId);
        List<String> members = group.getMembers();
        members.remove(group.getOwner());
        // In this stub the cursor is the decimal index of the next member, not the SDK's opaque
        // server cursor. A cursor that is not a number makes parseInt throw NumberFormatException
        // instead of a HyphenateException.
        int from = cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
        int to = Math.min(members.size(), from + Math.max(pageSize, 1));
        List<String> page = new ArrayList<>(members.subList(Math.min(from, to), to));
        return new EMCursorResult<>(page, to < members.size() ? String.valueOf(to) : "");
    }

    public void joinGroup(String groupId) throws HyphenateException {
        String user = client.requireUser();
        EMGroup group = serverGroup(groupId);
        if (group.hasMember(user)) {
            throw new HyphenateException(EMError.GROUP_ALREADY_JOINED, "already in group " + groupId);
        }
        group.addMember(user);
        checkSize(group);
        client.store().saveGroup(group);
    }

    public void leaveGroup(String groupId) throws HyphenateException {
        String user = client.requireUser();
        EMGroup group = serverGroup(groupId);
        if (!group.hasMember(user)) {
            throw new HyphenateException(EMError.GROUP_NOT_JOINED, "not in group " + groupId);
        }
        if (user.equals(group.getOwner())) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "the owner cannot leave group " + groupId);
        }
        group.removeMember(user);
        client.store().saveGroup(group);
    }

    public void removeUserFromGroup(String groupId, String username) throws HyphenateException {
        EMGroup group = ownedGroup(groupId);
        if (username.equals(group.getOwner())) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "the owner cannot be removed");
        }
        group.removeMember(username);
        client.store().saveGroup(group);
    }

    public void changeGroupName(String groupId, String changedGroupName) throws HyphenateException {
        EMGroup group = ownedGroup(groupId);
        group.setGroupName(changedGroupName);
        client.store().saveGroup(group);
    }

    public EMGroup changeGroupDescription(String groupId, String description) throws HyphenateException {
        EMGroup group = ownedGroup(groupId);
        group.setDescription(description);
        client.store().saveGroup(group);
        return group;
    }

    public void destroyGroup(String groupId) throws HyphenateException {
        ownedGroup(groupId);
        client.store().deleteGroup(groupId);
    }

    private EMGroup ownedGroup(String groupId) throws HyphenateException {
        String user = client.requireUser();
        EMGroup group = serverGroup(groupId);
        if (!user.equals(group.getOwner())) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "only the owner may do this");
        }
        return group;
    }

    private EMGroup serverGroup(String groupId) throws HyphenateException {
        EMGroup group = getGroup(groupId);
        if (group == null) {
            throw new HyphenateException(EMError.GROUP_INVALID_ID, "no group " + groupId);
        }
        return group;
    }

    private static void checkSize(EMGroup group) throws HyphenateException {
        if (group.getMemberCount() > group.getMaxUserCount()) {
            throw new HyphenateException(EMError.GROUP_MEMBERS_FULL, "group " + group.getGroupId() + " is full");
        }
    }
}
