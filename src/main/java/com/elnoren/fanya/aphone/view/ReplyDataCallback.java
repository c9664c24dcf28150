/*
 * Receives reply API responses and posts each one, wrapped in a ReplyDataRunnable, to the handler
 * of its DiscussReplyView.
 */
package com.elnoren.fanya.aphone.view;

import org.json.JSONObject;

import com.elnoren.fanya.common.api.FanyaApi;

class ReplyDataCallback implements FanyaApi.OnResponseListener {
    final DiscussReplyView replyView;

    ReplyDataCallback(DiscussReplyView replyView) {
        this.replyView = replyView;
    }

    @Override
    public void onResponse(JSONObject data, boolean success) {
    	// The handler was created on the thread that constructed the view, so handling runs on
    	// that thread's looper.
    	replyView.handler.post(new ReplyDataRunnable(this, data, success));
    }
}
