/*
 * Per-row click handler that hands its bound contact to the adapter's listener, read at click
 * time; with no listener set, the click does nothing.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;

class ContactShieldClickListener implements View.OnClickListener {

    final ContactShieldAdapter adapter;
    final ContactPersonInfo contact;

    ContactShieldClickListener(ContactShieldAdapter adapter, ContactPersonInfo contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onContactClick(contact);
        }
    }
}
