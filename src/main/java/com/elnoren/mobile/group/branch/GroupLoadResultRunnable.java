/*
 * Delivers a parsed group-list Result on the main handler. If the listener's context is a
 * finishing Activity, the result is dropped. Otherwise a successful tree is published to the
 * static GroupManager.circleGroup, and the success flag and message go to the listener's callback.
 */
package com.elnoren.mobile.group.branch;

import android.app.Activity;

import com.elnoren.mobile.group.Group;
import com.gartetor.loader.Result;

class GroupLoadResultRunnable implements Runnable {
    final GroupListLoadListener listener;
    final Result result;

    GroupLoadResultRunnable(GroupListLoadListener listener, Result result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        // Returning here means neither circleGroup nor the callback is updated for an Activity
        // that is closing.
        if (listener.context instanceof Activity && ((Activity) listener.context).isFinishing()) {
            return;
        }
        boolean success = (result.getStatus() == 1);
        if (success) {
            // On failure circleGroup keeps its previous tree, while the callback is still told
            // about the failure.
            GroupManager.circleGroup = (Group) result.getData();
        }
        String message = result.getMessage();
        if (listener.callback != null) {
            listener.callback.onComplete(success, message);
        }
    }
}
