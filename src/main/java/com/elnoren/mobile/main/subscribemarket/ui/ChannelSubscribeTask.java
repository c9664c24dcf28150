/*
 * Completion callback for the add task that a channel's add button starts. When the task finishes,
 * it reports that channel as added to the adapter's listener, if one is set, whatever the result.
 */
package com.elnoren.mobile.main.subscribemarket.ui;

import com.gartetor.task.AsyncTaskBase;

class ChannelSubscribeTask extends AsyncTaskBase {
    final ChannelAddClickListener owner;

    ChannelSubscribeTask(ChannelAddClickListener channelAddClickListener) {
        this.owner = channelAddClickListener;
    }

    @Override
    public void onPostExecute(Object result) {
        if (this.owner.adapter.listener != null) {
            this.owner.adapter.listener.onChannelAdded(this.owner.channelInfo);
        }
    }
}
