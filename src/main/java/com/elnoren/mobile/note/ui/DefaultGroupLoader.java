/*
 * Picks a group for a new topic and opens the topic editor for it on the fragment, clearing the
 * fragment's forwardingPending flag once it does. It tries recent forward history first, then the
 * group returned by the school circle URL, then the first cached circle group. When the cache is
 * empty it posts a GroupSelectionRunnable to the fragment's handler, which fetches groups and
 * finishes through GroupLoadCallback. The chosen group is written to fragment.selectedGroup for
 * the fragment to read later.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.ForwardHistory;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupManager;
import com.elnoren.mobile.group.ui.ForwardManager;
import com.gartetor.common.JsonParser;
import com.gartetor.util.HttpUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class DefaultGroupLoader implements Runnable {

    final DynamicListFragment fragment;

    DefaultGroupLoader(DynamicListFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        // Get from history
        List<ForwardHistory> historyList = new ForwardManager()
                .getHistoryByType(fragment.activity, 1, 10);
        // Collects one group per history entry; an entry whose group is null and whose JSON yields
        // no group is skipped.
        List<Group> list = new ArrayList<Group>();
        if (historyList != null && !historyList.isEmpty()) {
            for (ForwardHistory history : historyList) {
                Group group = history.getGroup();
                // Only entries without a group object are parsed from JSON; others use the group
                // object they already carry.
                if (history.getGroup() == null) {
                    group = JsonParser.getInstance().fromJson(history.getJson(), Group.class);
                }
                if (group != null) {
                    list.add(group);
                }
            }
            // Only the first collected group is taken for the new topic.
            fragment.selectedGroup = list.get(0);
            fragment.openCreateTopic(fragment.selectedGroup);
            fragment.forwardingPending = false;
        } else {
            // With no history, a reply whose result is 1 supplies the group in its data object;
            // any other result, or a network or parse error, leaves selectedGroup as it was.
            String url = ApiUrls.schoolCircleUrl(fragment.activity);
            try {
                String resultJson = HttpUtils2.fetchTextWithCookies(url);
                JSONObject jsonObject = new JSONObject(resultJson);
                if (jsonObject.optInt("result") == 1) {
                    fragment.selectedGroup = JsonParser.getInstance().fromJson(jsonObject.optJSONObject("data")
                            .toString(), Group.class);
                }

            } catch (Exception e) {
                // Failures are only logged, so control falls through to the cached-group fallbacks
                // below.
                e.printStackTrace();
            }
            if (fragment.selectedGroup != null) {
                fragment.openCreateTopic(fragment.selectedGroup);
                fragment.forwardingPending = false;
            } else if (GroupManager.getInstance(fragment.getActivity())
                    .getCircleGroup().getList().isEmpty()) {
                // With no cached circle groups, fetching moves to the handler; forwardingPending
                // is then cleared by GroupLoadCallback rather than here.
                fragment.handler.post(new GroupSelectionRunnable(this));
            } else {
                List<Group> ls = GroupManager.getInstance(fragment.getActivity())
                        .getCircleGroups();
                // Otherwise the first cached circle group is used.
                fragment.selectedGroup = ls.get(0);
                fragment.openCreateTopic(fragment.selectedGroup);
                fragment.forwardingPending = false;
            }
        }
    }
}
