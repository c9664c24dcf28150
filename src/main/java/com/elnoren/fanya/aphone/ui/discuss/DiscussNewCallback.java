/*
 * Relays the response of the new-discussion request to the activity's handler so
 * DiscussNewResultRunnable handles it on that handler's thread.
 */
package com.elnoren.fanya.aphone.ui.discuss;

import com.elnoren.fanya.common.api.FanyaApi;

import org.json.JSONObject;

class DiscussNewCallback implements FanyaApi.OnResponseListener {
    final DiscussNewActivity activity;

    DiscussNewCallback(DiscussNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject result, boolean success) {
        this.activity.handler.post(new DiscussNewResultRunnable(this, result, success));
    }
}
