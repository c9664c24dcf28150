package com.elnoren.mobile.contacts.ui;

import com.elnoren.mobile.contacts.widget.RankMenuPopup;

/**
 * The "more" menu of a department: sort its people, chat with the whole department, or make a
 * group of it.
 */
class RankMenuListener implements RankMenuPopup.RankMenuListener {

    final ContactListFragment fragment;

    RankMenuListener(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUsageSort() {
        fragment.showTitleSortMenu();
    }

    @Override
    public void onGroupChat() {
        if (fragment.deptInfo != null) {
            fragment.onDeptCheck(fragment.deptInfo);
        }
    }

    @Override
    public void onGroupCreate() {
        if (fragment.deptInfo != null) {
            fragment.onDeptExit(fragment.deptInfo);
        }
    }
}
