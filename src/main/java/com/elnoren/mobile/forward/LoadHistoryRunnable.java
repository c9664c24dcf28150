/*
 * Loads forward history through the activity's forward manager, filters it with filterHistory,
 * then posts the same list to the UI thread, where HistoryUpdateRunnable applies it.
 */
package com.elnoren.mobile.forward;

import android.content.Context;

import com.elnoren.mobile.group.ForwardHistory;

import java.util.List;

class LoadHistoryRunnable implements Runnable {

    final ForwardActivity activity;
    final Context context;

    LoadHistoryRunnable(ForwardActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        List<ForwardHistory> result = activity.forwardManager.getForwardHistory(context);
        activity.filterHistory(context, result);
        // View updates are posted with runOnUiThread, because the activity's list and adapter may
        // only be changed on the main thread.
        activity.runOnUiThread(new HistoryUpdateRunnable(this, result));
    }
}
