/*
 * Forwards a tap on one admin row's delete view to the adapter's listener, passing the row
 * position captured when that row was bound.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class DeleteAdminClickListener implements View.OnClickListener {
    final GroupAdminAdapter adapter;
    /**
     * Fixed per listener; getView creates a new listener on every bind, so a recycled row always
     * carries its current position.
     */
    final int position;

    DeleteAdminClickListener(GroupAdminAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.onAdminListener != null)
            adapter.onAdminListener.onDeleteAdminClick(position);
    }
}
