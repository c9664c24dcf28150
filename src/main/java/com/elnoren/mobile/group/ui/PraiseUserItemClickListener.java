/*
 * Row click handler that passes the captured praise user to the adapter's item callback. The
 * callback is read when the click happens, and the tap is ignored if none is set.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.PraiseUser;

class PraiseUserItemClickListener implements View.OnClickListener {
    final PraiseUser user;
    final PraiseUserAdapter adapter;

    PraiseUserItemClickListener(PraiseUserAdapter adapter, PraiseUser user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(user);
        }
    }
}
