package com.elnoren.mobile.contacts.widget;

import com.gartetor.util.CommonUtils2;

/**
 * Deferred refresh that skips work once the hosting activity is gone.
 */
class NetworkCheckTask implements Runnable {
    final ContactsPersonList owner;

    @Override
    public void run() {
        // Guards against refreshing a list whose activity has already been destroyed.
        if (!CommonUtils2.isActivityDestroyed(this.owner.getContext())) {
            this.owner.refresh(true, null);
        }
    }

    NetworkCheckTask(ContactsPersonList contactsPersonList) {
        this.owner = contactsPersonList;
    }
}
