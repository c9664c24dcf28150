/*
 * Forwards a click to onToggleTop on the adapter's current listener, passing the entry bound when
 * the row was shown; the option icon makes the same call.
 */
package com.elnoren.mobile.group;

import android.view.View;

class ToggleTopClickListener implements View.OnClickListener {
    final ForwardHistoryAdapter adapter;
    final ForwardHistory history;

    ToggleTopClickListener(ForwardHistoryAdapter adapter, ForwardHistory history) {
        this.adapter = adapter;
        this.history = history;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onToggleTop(history);
    }
}
