/*
 * Receives an API response and posts it through the fragment's handler as a ShowResultRunnable, so
 * it is handled on that handler's thread.
 */
package com.elnoren.mobile.group.ui;

import org.json.JSONObject;

import com.elnoren.fanya.common.api.FanyaApi;

class JsonResponseListener implements FanyaApi.OnResponseListener {
    final CommentValidateFragment owner;

    JsonResponseListener(CommentValidateFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(final JSONObject json, final boolean success) {
        owner.handler.post(new ShowResultRunnable(this, json, success));
    }
}
