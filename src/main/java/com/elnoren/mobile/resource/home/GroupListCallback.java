/*
 * Receives the full group list, replaces the fragment's groupResults with it, and then re-runs
 * searchGroups with the current keyword so the new list is filtered at once.
 */
package com.elnoren.mobile.resource.home;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.main.ResultCallback;

import java.util.List;

class GroupListCallback implements ResultCallback<Group> {

    final NewHomeSearchFragment fragment;

    GroupListCallback(NewHomeSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<Group> list) {
        this.fragment.groupResults.clear();
        this.fragment.groupResults.addAll(list);
        this.fragment.searchGroups(this.fragment.searchKeyword);
    }
}
