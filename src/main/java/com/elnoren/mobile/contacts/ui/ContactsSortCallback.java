/*
 * Receives the sort type picked in the unit picker, stores it on the fragment, then updates the
 * title with false.
 */
package com.elnoren.mobile.contacts.ui;

import com.elnoren.mobile.contacts.widget.UnitPickerPopup;

/**
 * 排序弹出窗：用户选择排序方式回调
 */
class ContactsSortCallback implements UnitPickerPopup.UnitSelectListener {
    private final ContactListFragment fragment;

    ContactsSortCallback(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUnitSelected(int sortType) {
        fragment.setSortType(sortType);
        fragment.updateTitleForSort(false);
    }
}
