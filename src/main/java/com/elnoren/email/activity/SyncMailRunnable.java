package com.elnoren.email.activity;

import com.elnoren.email.manager.AccountHolder;

/**
 * Asks the shared AccountHolder to sync mail, using the home activity's context.
 */
class SyncMailRunnable implements Runnable {
    final EmailPullHomeActivity activity;

    SyncMailRunnable(EmailPullHomeActivity emailPullHomeActivity) {
        this.activity = emailPullHomeActivity;
    }

    @Override
    public void run() {
        AccountHolder.getInstance().sync(activity.getActivityContext());
    }
}
