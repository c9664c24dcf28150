/*
 * Appends each article reported as progress to the reading activity, without clearing the pager or
 * touching the progress view; completion does nothing.
 */
package com.elnoren.mobile.rss.ui;

import com.gartetor.task.AsyncTaskBase;

class ReadProgressTask extends AsyncTaskBase {
    final RssChannelContentReadActivity activity;

    ReadProgressTask(RssChannelContentReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateProgress(Object obj) {
        activity.appendArticle(obj);
    }

    @Override
    public void onPostExecute(Object obj) {
    }
}
