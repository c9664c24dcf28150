/*
 * Runnable that refreshes the fragment's collect button, skipped when the fragment reports it is
 * finishing.
 */
package com.elnoren.mobile.group.ui;

class ResourceActionTask implements Runnable {
    
    final ResourceActionCallback owner;

    ResourceActionTask(ResourceActionCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        if (!owner.host.isFinishing()) {
            owner.host.updateCollectButton();
        }
    }
}
