/*
 * Dialog button handler that, ignoring which button fired it, clears the owning
 * SearchHistoryFragment's history through clearAllHistory.
 */
package com.elnoren.mobile.search.history;

import android.content.DialogInterface;

class ClearHistoryClickListener implements DialogInterface.OnClickListener {

    final SearchHistoryFragment fragment;

    ClearHistoryClickListener(SearchHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.clearAllHistory();
    }
}
