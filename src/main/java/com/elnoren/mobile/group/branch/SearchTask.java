/*
 * Matches group names against a keyword on a worker thread, ignoring case and skipping folders. It
 * posts the matches back through the fragment's handler. It fills fragment.allGroups on first use
 * and stops early once the fragment's keyword moves on.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;

import com.elnoren.mobile.group.Group;
import com.gartetor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

class SearchTask implements Runnable {
    final GroupSelectorFragment fragment;
    final Context context;
    final String keyword;

    SearchTask(GroupSelectorFragment fragment, Context context, String keyword) {
        this.fragment = fragment;
        this.context = context;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        // The flat group list is fetched from GroupManager only while allGroups is empty; later
        // searches reuse it.
        if (fragment.allGroups.isEmpty()) {
            List<Group> groups = GroupManager.getInstance(context).getAllCircleGroups();
            fragment.allGroups.addAll(groups);
        }

        List<Group> newList = new ArrayList<>();
        for (Group group : fragment.allGroups) {
            if (group.getIsFolder() == 1) {
                continue;
            }
            // Checked before each non-folder group. On a mismatch the partial result is dropped
            // and SearchResetTask is posted instead of results.
            if (!StringUtils.isEqual(keyword, fragment.keyword)) {
                fragment.handler.post(new SearchResetTask(this));
                return;
            }
            // Substring match after upper-casing both sides, e.g. keyword "ab" matches a group
            // named "Lab Notes". Group names must be non-null.
            if (group.getName().toUpperCase().contains(keyword.toUpperCase())) {
                newList.add(group);
            }
        }
        fragment.handler.post(new SearchResultTask(this, newList));
    }
}
