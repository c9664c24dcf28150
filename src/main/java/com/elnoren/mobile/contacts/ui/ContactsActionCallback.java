/*
 * Routes the three rank-menu choices to the fragment: usage sort opens its title sort menu, group
 * chat hands the fragment's current deptInfo to onDeptCheck, and group create hands the same
 * deptInfo to onDeptExit.
 */
package com.elnoren.mobile.contacts.ui;

import com.elnoren.mobile.contacts.widget.RankMenuPopup;

/**
 * 菜单操作回调，转交给 ContactListFragment 处理
 */
class ContactsActionCallback implements RankMenuPopup.RankMenuListener {
    private final ContactListFragment fragment;

    ContactsActionCallback(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUsageSort() {
        fragment.showTitleSortMenu();
    }

    @Override
    public void onGroupChat() {
        fragment.onDeptCheck(fragment.deptInfo);
    }

    @Override
    public void onGroupCreate() {
        fragment.onDeptExit(fragment.deptInfo);
    }
}
