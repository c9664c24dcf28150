/*
 * Relays a discussion-list response to the fragment's handler, where DiscussListResultRunnable
 * passes it on; the thread that reports the response only posts it.
 */
package com.elnoren.fanya.aphone.ui.discuss;

import com.elnoren.fanya.common.api.FanyaApi;

import org.json.JSONObject;

class DiscussListCallback implements FanyaApi.OnResponseListener {
    final DiscussListFragment fragment;

    DiscussListCallback(DiscussListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject result, boolean success) {
        this.fragment.handler.post(new DiscussListResultRunnable(this, result, success));
    }
}
