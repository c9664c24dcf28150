/*
 * Popup selection handler that makes the chosen index the fragment's sort mode, then updates the
 * title with false as its flag.
 */
package com.elnoren.mobile.contacts.ui;

import com.elnoren.mobile.chat.widget.UnitSortPopup;

class SortSelectListener implements UnitSortPopup.OnUnitSelectedListener {
    final PersonListFragment fragment;

    SortSelectListener(PersonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUnitSelected(int index) {
        fragment.setSortMode(index);
        fragment.updateTitle(false);
    }
}
