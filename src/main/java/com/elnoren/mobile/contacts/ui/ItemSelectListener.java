/*
 * When a unit is picked in the sort popup, AttentionMemberFragment switches to that group type
 * first and then refreshes its title with false as the flag.
 */
package com.elnoren.mobile.contacts.ui;

import com.elnoren.mobile.chat.widget.UnitSortPopup;

class ItemSelectListener implements UnitSortPopup.OnUnitSelectedListener {

    final AttentionMemberFragment fragment;

    ItemSelectListener(AttentionMemberFragment contactslistfragment) {

        super();
        fragment = contactslistfragment;
    }

    @Override
    public void onUnitSelected(int i) {
        fragment.onGroupTypeChanged(i);
        fragment.updateTitle(false);
    }
}
