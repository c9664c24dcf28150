/*
 * Receives market groups, replaces the fragment's marketGroups, marks the market data ready and
 * not busy, then calls searchMarket with the current keyword.
 */
package com.elnoren.mobile.resource.home;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.main.ResultCallback;

import java.util.List;

class GroupSearchCallback implements ResultCallback<Group> {

    final NewHomeSearchFragment fragment;

    GroupSearchCallback(NewHomeSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<Group> list) {
        this.fragment.marketGroups.clear();
        this.fragment.marketGroups.addAll(list);
        // Both flags change before searchMarket is called, so that call already sees the new
        // state.
        this.fragment.marketReady = true;
        this.fragment.searchingMarket = false;
        this.fragment.searchMarket(this.fragment.searchKeyword);
    }
}
