/*
 * Retry click handler that reloads the topic body through the fragment held by the topic body
 * callback.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class ReloadTopicClickListener implements View.OnClickListener {
   
    final TopicBodyFragment.TopicBodyCallback host;

    ReloadTopicClickListener(TopicBodyFragment.TopicBodyCallback host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.host.loadTopicBody();
    }
}
