/*
 * Retry click handler that reloads group info through the fragment held by the group info
 * callback.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class RetryClickListener4 implements View.OnClickListener {
    
    final TopicBodyFragment.GroupInfoCallback host;

    RetryClickListener4(TopicBodyFragment.GroupInfoCallback host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.host.loadGroup();
    }
}
