package com.elnoren.mobile.contacts.ui;

final class ClearDrawableRunnable2
        implements Runnable
{

    final ContactsListFragment host;

    ClearDrawableRunnable2(ContactsListFragment contactslistfragment)
    {
        host = contactslistfragment;
    }

    public void run()
    {
        // Clears every compound drawable on the title text.
        host.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
}
