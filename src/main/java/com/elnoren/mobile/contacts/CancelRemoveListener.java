/*
 * Dialog click listener for a cancel choice. Its onClick body is empty, so a click makes no call
 * on the stored ContactManager.
 */
package com.elnoren.mobile.contacts;

import android.content.DialogInterface;

class CancelRemoveListener implements android.content.DialogInterface.OnClickListener {

    final ContactManager owner;

    CancelRemoveListener(com.elnoren.mobile.contacts.ContactManager contactmanager) {
        owner = contactmanager;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
    }
}
