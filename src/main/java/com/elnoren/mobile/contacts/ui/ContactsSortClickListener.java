/*
 * Click handler that, only when a sort type other than 0 is set, opens the fragment's sort popup
 * with the clicked view and updates the title with true.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

/**
 * 排序标题点击监听器。
 * 已启用排序时点击后弹出排序选项窗口。
 */
class ContactsSortClickListener implements View.OnClickListener {
    private final ContactListFragment fragment;

    ContactsSortClickListener(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.sortType != 0) {
            fragment.showSortPopup(v);
            fragment.updateTitleForSort(true);
        }
    }
}
