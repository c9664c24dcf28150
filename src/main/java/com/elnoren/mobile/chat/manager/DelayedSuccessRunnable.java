/*
 * Reports 1 to the owner's callback when run; CreateGroupCallback checks that callback for null
 * before posting this.
 */
package com.elnoren.mobile.chat.manager;

class DelayedSuccessRunnable implements Runnable {
    final CreateGroupCallback callback;

    DelayedSuccessRunnable(CreateGroupCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.owner.callback.onPostExecute(1);
    }
}
