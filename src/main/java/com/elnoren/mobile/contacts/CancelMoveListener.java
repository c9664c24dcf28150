/*
 * Dialog click listener for a cancel choice. Its onClick body is empty, so a click starts nothing
 * in the stored ContactManager.
 */
package com.elnoren.mobile.contacts;

import android.content.DialogInterface;

class CancelMoveListener implements android.content.DialogInterface.OnClickListener {

    final ContactManager owner;

    CancelMoveListener(com.elnoren.mobile.contacts.ContactManager contactmanager) {
        owner = contactmanager;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
    }
}
