/*
 * Applies the unit chosen in the sort popup to the fragment as its sort mode, then refreshes the
 * title with false.
 */
package com.elnoren.mobile.contacts.ui;

import com.elnoren.mobile.chat.widget.UnitSortPopup;

class IndexSelectedListener implements UnitSortPopup.OnUnitSelectedListener {
    final ContactPersonListFragment owner;

    IndexSelectedListener(ContactPersonListFragment contactPersonListFragment) {
        this.owner = contactPersonListFragment;
    }

    @Override
    public void onUnitSelected(int unitId) {
        this.owner.setSortMode(unitId);
        this.owner.updateTitle(false);
    }
}
