/*
 * Forwards a footer click to the adapter's listener as onFooterClick; the listener must already be
 * set, since it is called without a check.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class DelegateClickListenerFooter implements View.OnClickListener {
    final TopicView adapter;
    DelegateClickListenerFooter(TopicView adapter) {
        this.adapter = adapter;
    }
    public void onClick(View v) {
        adapter.listener.onFooterClick();
    }
}
