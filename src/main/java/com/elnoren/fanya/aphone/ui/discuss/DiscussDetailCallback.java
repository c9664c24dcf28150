/*
 * Relays a network response for the discussion detail screen onto the activity's handler, where
 * DiscussDetailResultRunnable processes it on that handler's thread.
 */
package com.elnoren.fanya.aphone.ui.discuss;

import com.elnoren.fanya.common.api.FanyaApi;

import org.json.JSONObject;

class DiscussDetailCallback implements FanyaApi.OnResponseListener {
    final DiscussDetailActivity activity;

    DiscussDetailCallback(DiscussDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject result, boolean success) {
        this.activity.handler.post(new DiscussDetailResultRunnable(this, result, success));
    }
}
