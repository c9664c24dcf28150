/*
 * Retry click handler that reloads a single reply through the fragment held by the reply position
 * callback.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class ReloadClickListener3 implements View.OnClickListener {
    
    final TopicBodyFragment.ReplyPositionCallback host;

    ReloadClickListener3(TopicBodyFragment.ReplyPositionCallback host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.host.loadSingleReply();
    }
}
