/*
 * Response listener that posts each JSON response and its flag to the activity's handler, so
 * FolderRequestResultRunnable processes it on that handler's thread.
 */
package com.elnoren.mobile.resource.ui;

import org.json.JSONObject;

import com.elnoren.fanya.common.api.FanyaApi;

class FolderRequestCallback implements FanyaApi.OnResponseListener {
    final CreateFolderActivity activity;
    FolderRequestCallback(CreateFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject json, boolean b) {
        activity.handler.post(new FolderRequestResultRunnable(this, json, b));
    }
}
