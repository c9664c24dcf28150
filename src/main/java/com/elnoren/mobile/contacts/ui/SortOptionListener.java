/*
 * When a unit is picked in the sort popup, this stores it as the fragment's sort mode through
 * setSortMode, then refreshes the title with updateTitle(false), in that order.
 */
package com.elnoren.mobile.contacts.ui;

import com.elnoren.mobile.chat.widget.UnitSortPopup;

class SortOptionListener implements UnitSortPopup.OnUnitSelectedListener {
    final ContactsListFragment2 fragment;

    SortOptionListener(ContactsListFragment2 contactsListFragment) {
        this.fragment = contactsListFragment;
    }

    @Override
    public void onUnitSelected(int i) {
        this.fragment.setSortMode(i);
        this.fragment.updateTitle(false);
    }
}
