/*
 * Refreshes the fragment's person list on any dialog button press, skipping the call while that
 * list view is still null.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

class RefreshDialogListener implements DialogInterface.OnClickListener {

    final ContactListFragment fragment;

    RefreshDialogListener(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.personListView != null) {
            fragment.personListView.refresh();
        }
    }
}
