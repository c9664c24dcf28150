/*
 * Dialog button handler that refreshes the fragment's person list when that view exists, and
 * otherwise does nothing; the button index is ignored.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

class RefreshClickListener implements DialogInterface.OnClickListener {

    final ContactListFragment fragment;

    RefreshClickListener(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.personListView != null) {
            fragment.personListView.refresh();
        }
    }
}
