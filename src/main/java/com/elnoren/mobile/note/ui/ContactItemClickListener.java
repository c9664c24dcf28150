/*
 * Opens the info page for the tapped row's contact, using the fragment's listView and
 * openPersonInfo.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.contacts.ContactPersonInfo;

class ContactItemClickListener implements AdapterView.OnItemClickListener {

    final BlockedContactFragment owner;

    ContactItemClickListener(BlockedContactFragment blockedContactFragment) {
        super();
        this.owner = blockedContactFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the list view, so its position already accounts for any header rows.
        ContactPersonInfo info = (ContactPersonInfo) owner.listView.getItemAtPosition(position);
        if (null != info) {
            owner.openPersonInfo(info.getUid());
        }
    }
}
