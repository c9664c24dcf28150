/*
 * Reload button handler that reaches the search fragment through its loader callbacks holder. It
 * shows the loading view, hides the reload view and loads members again.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final GroupMemberSearchFragment.MemberLoaderCallbacks holder;

    ReloadClickListener(GroupMemberSearchFragment.MemberLoaderCallbacks holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.fragment.loadingView.setVisibility(View.VISIBLE);
        holder.fragment.reloadView.setVisibility(View.GONE);
        holder.fragment.loadMembers();
    }
}
