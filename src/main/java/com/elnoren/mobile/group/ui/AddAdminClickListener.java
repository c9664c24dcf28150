/*
 * Forwards a click on the add-admin row to the adapter's admin listener, and does nothing while no
 * listener is set.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class AddAdminClickListener implements View.OnClickListener {
    final GroupAdminAdapter adapter;

    AddAdminClickListener(GroupAdminAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.onAdminListener != null)
            adapter.onAdminListener.onAddAdminClick();
    }
}
