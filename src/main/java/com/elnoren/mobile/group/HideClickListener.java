/*
 * Reports the stored forward history entry to the adapter's listener as a removal when the view is
 * clicked; with no listener set, the click does nothing.
 */
package com.elnoren.mobile.group;

import android.view.View;

class HideClickListener implements View.OnClickListener {
    final ForwardHistoryAdapter adapter;
    final ForwardHistory history;

    HideClickListener(ForwardHistoryAdapter adapter, ForwardHistory history) {
        this.adapter = adapter;
        this.history = history;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onRemove(history);
        }
    }
}
