/*
 * Click handler for one member row. It asks the adapter's listener to remove the contact bound to
 * this handler, and does nothing when the adapter has no listener.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;

class ContactItemClickListener
    implements View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        if (adapter.listener != null)
            adapter.listener.remove(contact);
    }

    final MemberAdapter adapter;
    final ContactPersonInfo contact;

    ContactItemClickListener(MemberAdapter memberadapter, ContactPersonInfo contactpersoninfo)
    {
        super();
        adapter = memberadapter;
        contact = contactpersoninfo;
    }
}
