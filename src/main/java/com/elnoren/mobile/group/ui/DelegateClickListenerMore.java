/*
 * Forwards a click on the "more" control to the adapter's listener as onMoreClick, and ignores the
 * click while no listener is set.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class DelegateClickListenerMore implements View.OnClickListener {
    final TopicView adapter;
    DelegateClickListenerMore(TopicView adapter) {
        this.adapter = adapter;
    }
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onMoreClick();
        }
    }
}
