/*
 * Cancel handler for AttentionMemberFragment's send dialog: it dismisses the fragment's current
 * sendDialog and starts no chat.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

class DismissPopupListener implements DialogInterface.OnClickListener {

    final AttentionMemberFragment fragment;

    DismissPopupListener(AttentionMemberFragment contactslistfragment) {

        super();
        fragment = contactslistfragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        fragment.sendDialog.dismiss();
    }
}
