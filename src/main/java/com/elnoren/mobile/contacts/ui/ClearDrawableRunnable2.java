/*
 * Runnable that strips every compound drawable from the host's titleView; a resource id of 0 means
 * none on that side.
 */
package com.elnoren.mobile.contacts.ui;

final class ClearDrawableRunnable2
        implements Runnable
{

    final AttentionMemberFragment host;

    ClearDrawableRunnable2(AttentionMemberFragment contactslistfragment)
    {
        host = contactslistfragment;
    }

    public void run()
    {
        host.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
}
