/*
 * Receives chapter data from FanyaApi and posts it to the activity's handler, where a
 * ChapterDataRunnable handles it on that handler's thread.
 */
package com.elnoren.mobile.fanya.ui;

import com.elnoren.fanya.common.api.FanyaApi;

import org.json.JSONObject;

class ChapterDataCallback implements FanyaApi.OnResponseListener {

    final CourseChapterSelectorActivity activity;

    ChapterDataCallback(CourseChapterSelectorActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response, boolean fromCache) {
        activity.handler.post(new ChapterDataRunnable(this,response,fromCache));
    }
}
