/*
 * Click handler for a contact row in HomeSearchAdapter that reports the opposite of the row's
 * checked state to the adapter's contact check listener.
 */
package com.elnoren.mobile.resource.home;

import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;

class ContactItemClickListener implements View.OnClickListener
{

    final HomeSearchAdapter adapter;
    final boolean isChecked;
    final ContactPersonInfo contact;

    ContactItemClickListener(HomeSearchAdapter adapter, boolean isChecked, ContactPersonInfo contact)
    {
        this.adapter = adapter;
        this.isChecked = isChecked;
        this.contact = contact;
    }

    @Override
    public void onClick(View v)
    {
        // isChecked is captured when the listener is made, so the requested state is its negation:
        // a checked row asks for false and an unchecked one for true. Nothing happens if no
        // listener is set.
        if (isChecked) {
            if (adapter.contactCheckListener != null) {
                adapter.contactCheckListener.onCheckChanged(contact, false);
            }
        } else {
            if (adapter.contactCheckListener != null) {
                adapter.contactCheckListener.onCheckChanged(contact, true);
            }
        }
    }
}
