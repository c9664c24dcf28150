/*
 * Positive-button handler of the sync confirmation dialog. It clears the fragment's `needsSync`
 * flag, then calls `syncMissions`, reaching the fragment through the click listener that created
 * it.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.DialogInterface;

class SyncActivityDialogListener implements DialogInterface.OnClickListener {
    final SyncActivityClickListener syncHolder;

    SyncActivityDialogListener(SyncActivityClickListener syncHolder) {
        this.syncHolder = syncHolder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is cleared before the sync call, so it already reads false while `syncMissions`
        // runs.
        syncHolder.fragment.needsSync = false;
        syncHolder.fragment.syncMissions();
    }
}
