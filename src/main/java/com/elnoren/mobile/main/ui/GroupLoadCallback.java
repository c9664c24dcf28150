/*
 * Stores a freshly loaded group list in fragment.groupSearchResults, replacing its old contents,
 * then filters it again with the current keyword through searchGroups.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.main.ResultCallback;

import java.util.List;

/***
 * 群搜索回调
 */
class GroupLoadCallback implements ResultCallback<Group> {

    final MineSearchFragment fragment;
    GroupLoadCallback(MineSearchFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<Group> result) {
        fragment.groupSearchResults.clear();
        fragment.groupSearchResults.addAll(result);
        fragment.searchGroups(fragment.keyword);

    }
}
