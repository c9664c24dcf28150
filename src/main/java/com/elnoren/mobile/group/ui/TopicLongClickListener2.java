/*
 * On a long press, shows the adapter's toolbar popup and returns true to consume the press. Unlike
 * the tagged listeners, it sets no view tag.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class TopicLongClickListener2 implements View.OnLongClickListener {
    final TopicView adapter;
    TopicLongClickListener2(TopicView adapter) {
        this.adapter = adapter;
    }
    public boolean onLongClick(View v) {
        adapter.showToolbarPopup();
        return true;
    }
}
