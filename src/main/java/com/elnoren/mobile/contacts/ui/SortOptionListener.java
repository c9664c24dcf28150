package com.elnoren.mobile.contacts.ui;

import com.elnoren.mobile.chat.widget.UnitSelector;

/**
 * Applies the chosen sort type, then clears the header arrow, since passing false removes the
 * drawable.
 */
class SortOptionListener implements UnitSelector.OnUnitSelectedListener {
    final ContactsListFragment2 fragment;

    SortOptionListener(ContactsListFragment2 contactsListFragment) {
        this.fragment = contactsListFragment;
    }

    @Override
    public void onUnitSelected(int i) {
        this.fragment.setSortType(i);
        this.fragment.updateSortArrow(false);
    }
}
