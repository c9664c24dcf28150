/*
 * Click handler for one row's content area that forwards the item and position captured at bind
 * time to the adapter's item listener, and does nothing when no listener is set.
 */
package com.elnoren.mobile.rss.ui;

import android.view.View;

import com.elnoren.mobile.rss.RssChannelItemInfo;

class ChannelItemClickListener implements View.OnClickListener {
    final ChannelItemAdapter adapter;
    final RssChannelItemInfo info;
    final int position;

    ChannelItemClickListener(ChannelItemAdapter adapter, RssChannelItemInfo info, int position) {
        this.adapter = adapter;
        this.info = info;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.onItemClickListener != null) {
            adapter.onItemClickListener.onItemClick(info, position);
        }
    }
}
