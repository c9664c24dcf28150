/*
 * Routes the add-menu popup's two choices to the fragment: a new group opens department creation
 * and adding a member opens person creation.
 */
package com.elnoren.mobile.contacts.ui;

import com.elnoren.mobile.contacts.widget.AddMenuPopup;

class ContactsPanelListener implements AddMenuPopup.AddMenuListener {

    final ContactListFragment fragment;

    ContactsPanelListener(ContactListFragment fragment) {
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
