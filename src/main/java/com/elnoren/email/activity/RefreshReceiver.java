package com.elnoren.email.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A mail was moved between folders: the inbox is built afresh the next time it is shown.
 */
class RefreshReceiver extends BroadcastReceiver {
    final EmailPullHomeActivity activity;

    RefreshReceiver(EmailPullHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshInboxFragment();
    }
}
