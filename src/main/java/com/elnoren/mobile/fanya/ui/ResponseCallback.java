/*
 * Receives FanyaApi responses and re-posts each one to the fragment's handler as a
 * ResponseRunnable. The response is therefore handled on the handler's thread instead of the
 * caller's.
 */
package com.elnoren.mobile.fanya.ui;

import com.elnoren.fanya.common.api.FanyaApi;

import org.json.JSONObject;

class ResponseCallback implements FanyaApi.OnResponseListener {
    final HomeworkListFragment fragment;

    ResponseCallback(HomeworkListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject data, boolean fromCache) {
        fragment.handler.post(new ResponseRunnable(this, data, fromCache));
    }
}
