/*
 * Posted 500 ms after a remove tap to re-enable the adapter's remove clicks.
 */
package com.elnoren.mobile.main.ui;

class ResetClickFlagTask implements Runnable {
    final AppRemoveClickListener owner;

    ResetClickFlagTask(AppRemoveClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.adapter.clickEnabled = true;
    }
}
