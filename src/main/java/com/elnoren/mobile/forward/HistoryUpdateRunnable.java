/*
 * Applies a freshly loaded forward history list on the UI thread. It shows or hides the history
 * tag and footer loading depending on whether the list is empty. It replaces the activity's
 * history items with the list's contents and refreshes the adapter. It does nothing if the
 * activity is finishing.
 */
package com.elnoren.mobile.forward;

import android.view.View;

import java.util.List;

class HistoryUpdateRunnable implements Runnable {

    final LoadHistoryRunnable parent;
    final List list;

    HistoryUpdateRunnable(LoadHistoryRunnable parent,
                                 List list) {
        this.parent = parent;
        this.list = list;
    }

    @Override
    public void run() {
        if (!parent.activity.isFinishing()) {
            if (list.isEmpty()) {
                parent.activity.forwardHelper.setHistoryTagVisibility(View.GONE);
                parent.activity.footerLoader.setLoadEnable(false);
            } else {
                parent.activity.forwardHelper.setHistoryTagVisibility(View.VISIBLE);
                parent.activity.footerLoader.setLoadEnable(true);
                // The footer loader is reset only when there are items; an empty list just
                // disables further loading.
                parent.activity.footerLoader.reset();
            }
            parent.activity.historyItems.clear();
            // The items are copied into the activity's own list before the passed list is cleared,
            // so clearing empties only the loader's list.
            parent.activity.historyItems.addAll(list);
            parent.activity.historyAdapter.notifyDataSetChanged();
            list.clear();
        }
    }
}
