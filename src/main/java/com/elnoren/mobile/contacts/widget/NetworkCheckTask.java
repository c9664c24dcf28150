package com.elnoren.mobile.contacts.widget;

import com.gartetor.util.CommonUtils2;

/**
 * Deferred end of the list's refresh that skips work once the hosting activity is gone.
 */
class NetworkCheckTask implements Runnable {
    final ContactsPersonList owner;

    @Override
    public void run() {
        // Guards against touching a list whose activity has already been destroyed.
        if (!CommonUtils2.isActivityDestroyed(this.owner.getContext())) {
            this.owner.updateList(true, null);
        }
    }

    NetworkCheckTask(ContactsPersonList contactsPersonList) {
        this.owner = contactsPersonList;
    }
}
