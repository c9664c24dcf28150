/*
 * Stores a newly chosen order and keeps the old one so a failed load can restore it, then disables
 * the sort button and refreshes the list; the listType argument becomes sortType and sortType
 * becomes sortMode.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.widget.SortPopupMenu;

class SortChangeListener implements SortPopupMenu.OnOrderSelectedListener {
    final GroupListFragment2 owner;

    SortChangeListener(GroupListFragment2 groupListFragment2) {
        this.owner = groupListFragment2;
    }

    @Override
    public void onOrderSelected(int listType, int sortType) {
        owner.previousSortType = owner.sortType;
        owner.sortType = listType;
        owner.previousSortMode = owner.sortMode;
        owner.sortMode = sortType;
        owner.sortChanged = true;
        owner.setRightButtonEnabled(false);
        owner.listView.refresh();
    }
}
