/*
 * Filters the fragment's joined groups by keyword and posts the matches to the fragment's handler
 * as a GroupSearchResultTask.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;

import com.elnoren.mobile.group.Group;

import java.util.ArrayList;
import java.util.List;

class GroupSearchTask implements Runnable {
    final GroupListFragment fragment;
    final Context context;
    final String keyword;

    GroupSearchTask(GroupListFragment fragment, Context context, String keyword) {
        this.fragment = fragment;
        this.context = context;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        // Filled from GroupManager only while empty, so later searches reuse the list; if there
        // are no groups at all, it is queried again on every search.
        if (fragment.joinedGroups.isEmpty()) {
            fragment.joinedGroups.addAll(GroupManager.getInstance(context).getAllGroups());
        }

        List<Group> result = new ArrayList<>();
        for (Group group : fragment.joinedGroups) {
            // Case-insensitive substring match: "ab" matches "Lab", and an empty keyword matches
            // every group.
            if (group.getName().toUpperCase().contains(keyword.toUpperCase())) {
                result.add(group);
            }
        }

        fragment.handler.post(new GroupSearchResultTask(this, result));
    }
}
