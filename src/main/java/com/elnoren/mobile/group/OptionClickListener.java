/*
 * Forwards a click to the adapter listener's onToggleTop with the entry it was built for, the same
 * call ToggleTopClickListener makes.
 */
package com.elnoren.mobile.group;

import android.view.View;

class OptionClickListener implements View.OnClickListener {
    final ForwardHistoryAdapter adapter;
    final ForwardHistory history;

    OptionClickListener(ForwardHistoryAdapter adapter, ForwardHistory history) {
        this.adapter = adapter;
        this.history = history;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onToggleTop(history);
    }
}
