/*
 * Runnable that delivers a stored boolean to a SyncListener when run, doing nothing if the
 * listener is null.
 */
package com.elnoren.mobile.group.branch;

class BooleanCallbackPoster implements Runnable {
    final GroupManager.SyncListener callback;
    final boolean value;
    BooleanCallbackPoster(GroupManager.SyncListener callback, boolean value){
        this.callback=callback;
        this.value=value;
    }
    @Override
    public void run() {
        if (callback != null)
            callback.onSync(value);
    }
}
