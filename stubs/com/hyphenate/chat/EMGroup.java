// Stand-in for the Hyphenate (Easemob) chat SDK, not on Maven Central: a chat group, its owner and
// its members (the owner among them, though getMembers leaves him out, as the SDK does).
package com.hyphenate.chat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {
    private final String groupId;
    private String groupName;
    private String description;
    private String owner;
    private final List<String> members = new ArrayList<>();
    private int maxUserCount;

    EMGroup(String groupId, String groupName, String description, String owner, int maxUserCount) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.description = description;
        this.owner = owner;
        this.maxUserCount = maxUserCount;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getDescription() {
        return description;
    }

    public String getOwner() {
        return owner;
    }

    /** The members other than the owner, as the SDK gives them (the app adds the owner itself). */
    public synchronized List<String> getMembers() {
        List<String> others = new ArrayList<>(members);
        others.remove(owner);
        return others;
    }

    public synchronized int getMemberCount() {
        return members.size();
    }

    public synchronized int getAffiliationsCount() {
        return members.size();
    }

    public int getMaxUserCount() {
        return maxUserCount;
    }

    synchronized void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    synchronized void setDescription(String description) {
        this.description = description;
    }

    synchronized boolean hasMember(String user) {
        return members.contains(user);
    }

    synchronized void addMember(String user) {
        if (!members.contains(user)) {
            members.add(user);
        }
    }

    synchronized void removeMember(String user) {
        members.remove(user);
    }

    synchronized JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("groupId", groupId);
            json.put("groupName", groupName);
            json.put("description", description);
            json.put("owner", owner);
            json.put("maxUserCount", maxUserCount);
            json.put("members", new JSONArray(members));
            return json;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static EMGroup fromJson(JSONObject json) {
        EMGroup group = new EMGroup(json.optString("groupId"), json.optString("groupName", null),
                json.optString("description", null), json.optString("owner", null), json.optInt("maxUserCount"));
        JSONArray members = json.optJSONArray("members");
        for (int i = 0; members != null && i < members.length(); i++) {
            group.members.add(members.optString(i));
        }
        return group;
    }

    @Override
    public String toString() {
        return groupName;
    }
}
