package com.elnoren.mobile.contacts.ui;

import com.elnoren.mobile.contacts.widget.UnitPickerPopup;

/**
 * A pick in the sort popup re-sorts the people and shows the order in the title.
 */
class UnitSelectListener implements UnitPickerPopup.UnitSelectListener {

    final ContactListFragment fragment;

    UnitSelectListener(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUnitSelected(int selectedIndex) {
        fragment.setSortType(selectedIndex);
        fragment.updateTitleForSort(false);
    }
}
