/*
 * Reports 1 to the owner's callback when run; ConditionalGroupCallback checks that callback for
 * null before posting this.
 */
package com.elnoren.mobile.chat.manager;

class DelayedCompleteRunnable implements Runnable {
    final ConditionalGroupCallback callback;

    DelayedCompleteRunnable(ConditionalGroupCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.owner.callback.onPostExecute(1);
    }
}
