/*
 * Runs on the fragment's handler with GroupFilterTask's matches, keeping all of them in
 * joinedGroups and at most three in groupResults, rebuilding the group header entries and
 * refreshing the list and the empty tip.
 */
package com.elnoren.mobile.main.ui;

import java.util.List;

/**
 * 搜索群组返回结果
 *
 */class GroupFilterResultTask implements Runnable {

    final GroupFilterTask task;
    final List results;
    GroupFilterResultTask(GroupFilterTask task, List results){
        this.task = task;
        this.results = results;
    }

    @Override
    public void run() {
        task.fragment.groupResults.clear();
        task.fragment.joinedGroups.clear();
        task.fragment.joinedGroups.addAll(results);

        // Example: 4 matches give a three-item preview plus the more-groups separator; 2 matches
        // put the same two groups in both lists and add no separator.
        if (results != null && results.size() < 3) {
            task.fragment.groupResults.addAll(results);
        } else {
            task.fragment.groupResults.addAll(results.subList(0, 3));
        }


        task.fragment.groupItems.clear();
        task.fragment.moreGroupItems.clear();

        if (!task.fragment.groupResults.isEmpty()) {
            task.fragment.groupItems.add(task.fragment.groupSeparator);
        }

        if (results.size() > 3) {
            task.fragment.moreGroupItems.add(task.fragment.moreGroupSeparator);
        }

        task.fragment.adapter.notifyDataSetChanged();
        task.fragment.updateEmptyTip();
    }
}
