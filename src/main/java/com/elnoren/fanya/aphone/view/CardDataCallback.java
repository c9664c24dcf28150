/*
 * Receives card API responses and posts each one, wrapped in a CardDataRunnable, to the handler of
 * its CardWebView.
 */
package com.elnoren.fanya.aphone.view;

import org.json.JSONObject;

import com.elnoren.fanya.common.api.FanyaApi;

class CardDataCallback implements FanyaApi.OnResponseListener {
    final CardWebView cardView;

    CardDataCallback(CardWebView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void onResponse(JSONObject data, boolean success) {
    	// The handler was created on the thread that constructed the view, so handling runs on
    	// that thread's looper.
    	cardView.handler.post(new CardDataRunnable(this, data, success));
    }
}
