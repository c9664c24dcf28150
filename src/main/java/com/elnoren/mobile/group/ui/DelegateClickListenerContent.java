/*
 * Forwards a click on topic content to the adapter's listener as onContentClick, and does nothing
 * while no listener is set.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class DelegateClickListenerContent implements View.OnClickListener {
    final TopicView adapter;
    DelegateClickListenerContent(TopicView adapter) {
        this.adapter = adapter;
    }
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onContentClick();
        }
    }
}
