/*
 * Context-bound task whose doInBackground step only calls finishWithResult on the owning activity.
 */
package com.elnoren.mobile.rss.ui;

import android.content.Context;

import com.gartetor.util.ContextBoundTask;

class ChannelContentRefreshTask extends ContextBoundTask {
    final RssChannelContentActivity activity;

    ChannelContentRefreshTask(RssChannelContentActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void doInBackground() {
        activity.finishWithResult();
    }
}
