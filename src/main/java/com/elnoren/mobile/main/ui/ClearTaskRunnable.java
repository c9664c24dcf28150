/*
 * Runnable that asks the activity's contacts manager to load contacts with a null callback, so
 * this runnable receives no result.
 */
package com.elnoren.mobile.main.ui;

import com.gartetor.task.TaskCallback;

class ClearTaskRunnable implements Runnable {
    final MainTabActivity activity;

    ClearTaskRunnable(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.contactsManager.loadContacts((TaskCallback) null);
    }
}
