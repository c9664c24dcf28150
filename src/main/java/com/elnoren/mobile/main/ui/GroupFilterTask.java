/*
 * Filters fragment.groupSearchResults by a case-insensitive substring match of each group name
 * against the keyword captured at construction. If the fragment's keyword has changed, it clears
 * noteSearching and calls searchGroups with the new keyword instead of posting anything. Otherwise
 * the matches go to the fragment's handler as a GroupFilterResultTask.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.mobile.group.Group;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索群组
 *
 */class GroupFilterTask implements Runnable {

    final MineSearchFragment fragment;
    final String keyword;
    GroupFilterTask(MineSearchFragment fragment,String keyword){
        this.fragment = fragment;
        this.keyword = keyword;
    }
    @Override
    public void run() {
        List<Group> resultList = new ArrayList<Group>();
        for (Group group : fragment.groupSearchResults) {
            String name = group.getName();
            // The staleness check sits inside the match branch, so during the loop it runs only
            // when a group matches.
            if (name.toUpperCase().contains(this.keyword.toUpperCase())) {
                // 判断是否是最新的搜索关键词
                if (!StringUtils3.isEqual(this.keyword, fragment.keyword)) {
                    fragment.noteSearching = false;
                    fragment.searchGroups(fragment.keyword);
                    return;
                }
                resultList.add(group);
            }

        }

        fragment.noteSearching = false;
        if (!StringUtils3.isEqual(this.keyword, fragment.keyword)) {
            fragment.noteSearching = false;
            fragment.searchGroups(fragment.keyword);

        } else {
            fragment.handler.post(new GroupFilterResultTask(this, resultList));
        }
    }
}
