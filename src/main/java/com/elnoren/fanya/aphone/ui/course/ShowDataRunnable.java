/*
 * Passes a loaded JSON response and its cached flag to CourseResponseHandler, but only while the
 * fragment's activity is still alive.
 */
package com.elnoren.fanya.aphone.ui.course;

import org.json.JSONObject;

import com.elnoren.fanya.common.CourseResponseHandler;
import com.gartetor.util.CommonUtils2;

class ShowDataRunnable implements Runnable {
    final DataLoadCallback owner;
    final JSONObject data;
    final boolean fromCache;

    ShowDataRunnable(DataLoadCallback owner, JSONObject data, boolean fromCache) {
        this.owner = owner;
        this.data = data;
        this.fromCache = fromCache;
    }

    @Override
    public void run() {
        // Skipping a destroyed activity stops the handler from using a dead context after the user
        // has left.
        if (!CommonUtils2.isActivityDestroyed(owner.owner.getActivity())) {
            CourseResponseHandler.handleResponse(owner.owner.getActivity(), data, fromCache);
        }
    }
}
