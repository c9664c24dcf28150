package com.elnoren.fanya.aphone.ui.video;

import com.elnoren.fanya.common.api.FanyaApi;

import org.json.JSONObject;

/**
 * Response listener that wraps the JSON and the known404 flag in a ResultRunnable posted to
 * mainHandler, so handling runs on that handler's thread rather than the caller's.
 */
class ResultCallbackImpl implements FanyaApi.OnResponseListener {
    final VideoPlayerActicity activity;

    ResultCallbackImpl(VideoPlayerActicity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject, boolean known404) {
        this.activity.mainHandler.post(new ResultRunnable(this, jsonObject, known404));
    }
}
