/*
 * Opens the adapter's image viewer at the position fixed at construction, passing the adapter's
 * imageUrls as read at click time.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class PositionClickListener implements View.OnClickListener
{
    final TopicView adapter;
    final int position;
    PositionClickListener(TopicView adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    public void onClick(View v) {
        adapter.openImageViewer(position,adapter.imageUrls);
    }
}
