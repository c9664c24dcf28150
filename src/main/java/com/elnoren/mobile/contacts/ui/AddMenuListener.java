package com.elnoren.mobile.contacts.ui;

import com.elnoren.mobile.contacts.widget.AddMenuPopup;

/**
 * The "+" menu of the user's own contacts: a new group (department) or a new person.
 */
class AddMenuListener implements AddMenuPopup.AddMenuListener {

    final ContactListFragment fragment;

    AddMenuListener(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNewGroup() {
        fragment.openDeptBuild();
    }

    @Override
    public void onAddMember() {
        fragment.openPersonBuild();
    }
}
