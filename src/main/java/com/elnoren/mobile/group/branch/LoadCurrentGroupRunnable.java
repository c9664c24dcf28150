/*
 * Chooses a group to post a topic to, stores it in fragment.pendingGroup and passes it to
 * fragment.requestJoinGroup. With no forward history, its network fetch blocks the calling thread.
 * The only UI work, the hint toast, is posted through fragment.handler.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.ForwardHistory;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ui.ForwardManager;
import com.gartetor.common.JsonParser;
import com.gartetor.util.HttpUtils2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 找一个小组来发话题: 依次取转发记录、服务器返回的小组、小组列表中的第一个
 */
class LoadCurrentGroupRunnable implements Runnable {
    final GroupListFragment fragment;

    LoadCurrentGroupRunnable(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ForwardManager forwardManager = new ForwardManager();
        // Any non-empty history list takes the last branch, and the server is not contacted.
        List<ForwardHistory> histories = forwardManager.getHistoryByType(fragment.activity, 1, 10);
        List<Group> targets = new ArrayList<>();
        if (histories == null || histories.isEmpty()) {
            String url = ApiUrls.schoolCircleUrl(fragment.activity);
            try {
                String data = HttpUtils2.fetchTextWithCookies(url);
                JSONObject object = new JSONObject(data);
                // A failed fetch or a result other than 1 leaves pendingGroup untouched; the catch
                // only logs.
                int result = object.optInt("result");
                if (result == 1) {
                    JSONObject circle = object.optJSONObject("data");
                    fragment.pendingGroup = JsonParser.getGson().fromJson(circle.toString(), Group.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // pendingGroup is not reset at the start of run, so a group stored by an earlier run
            // also takes this branch.
            if (fragment.pendingGroup != null) {
                fragment.requestJoinGroup(fragment.pendingGroup);
                fragment.syncing = false;
            } else {
                List<Group> groups = fragment.groups;
                // With no history, no server group and an empty fragment.groups, only the toast is
                // shown and syncing is left unchanged.
                if (fragment.groups.isEmpty()) {
                    fragment.handler.post(new ShowJoinHintRunnable(LoadCurrentGroupRunnable.this));
                } else {
                    // Falls back to the first group in the fragment's list.
                    fragment.pendingGroup = groups.get(0);
                    fragment.requestJoinGroup(fragment.pendingGroup);
                    fragment.syncing = false;
                }
            }
        } else {
            for (ForwardHistory history : histories) {
                Group group = history.getGroup();
                // Only entries without a parsed group are decoded from JSON; entries that already
                // have a group are added to targets as they are.
                if (history.getGroup() == null) {
                    Gson gson = JsonParser.getGson();
                    String json = history.getJson();
                    group = gson.fromJson(json, Group.class);
                }
                if (group != null) {
                    targets.add(group);
                }
            }
            // Index 0 is the first history entry that produced a group, so history order decides
            // the choice; syncing is cleared after the join request in every branch that picks a
            // group.
            fragment.pendingGroup = targets.get(0);
            fragment.requestJoinGroup(fragment.pendingGroup);
            fragment.syncing = false;
        }
    }
}
