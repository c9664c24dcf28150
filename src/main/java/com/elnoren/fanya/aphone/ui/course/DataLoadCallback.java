/*
 * Receives a FanyaApi response and hands it to ShowDataRunnable on the fragment's handler, so UI
 * work runs on that handler's thread.
 */
package com.elnoren.fanya.aphone.ui.course;

import org.json.JSONObject;

import com.elnoren.fanya.common.api.FanyaApi;

class DataLoadCallback implements FanyaApi.OnResponseListener {
    final CourseDetailFragment owner;

    DataLoadCallback(CourseDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(final JSONObject json, final boolean cached) {
        owner.handler.post(new ShowDataRunnable(this, json, cached));
    }
}
