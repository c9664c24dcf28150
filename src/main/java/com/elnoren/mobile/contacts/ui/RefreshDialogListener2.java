/*
 * Pull-to-refresh handler for AttentionMemberFragment. It sets pendingRefresh first, so the flag
 * is already on when refreshGroups and then loadRemotePersons run.
 */
package com.elnoren.mobile.contacts.ui;

import com.gartetor.widget.RefreshView;

final class RefreshDialogListener2
        implements RefreshView.OnRefreshListener
{

    final AttentionMemberFragment host;

    RefreshDialogListener2(AttentionMemberFragment contactslistfragment)
    {
        host = contactslistfragment;
    }

    public void onRefresh()
    {
        host.pendingRefresh = true;
        host.refreshGroups();
        host.loadRemotePersons();
    }
}
