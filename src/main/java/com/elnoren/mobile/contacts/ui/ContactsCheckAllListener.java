/*
 * Toggles select-all on the contact list, then refreshes the selected count in either case.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

/**
 * 全选按钮点击监听器。
 * 切换全选/取消全选状态并更新 UI。
 */
class ContactsCheckAllListener implements View.OnClickListener {
    private final ContactListFragment fragment;

    ContactsCheckAllListener(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // When the box reads unchecked, every item is selected and updateSelectAll gets false;
        // when it reads checked, every item is cleared and it gets true.
        if (!fragment.selectAllCheckBox.isChecked()) {
            fragment.personAdapter.selectAll();
            fragment.updateSelectAll(false);
        } else {
            fragment.personAdapter.deselectAll();
            fragment.updateSelectAll(true);
        }
        fragment.updateSelectedCount();
    }
}
