/*
 * Click handler that toggles one channel's subscription from its row's add button. A click on a
 * channel in add state 2 sets it to 0, swaps the icon, deletes the subscription for the session's
 * current user through the adapter's DAO, and reports the removal. A click in any other state sets
 * it to 2 and launches an add task, whose completion callback reports the addition. Either way,
 * the current time is recorded afterwards.
 */
package com.elnoren.mobile.main.subscribemarket.ui;

import android.view.View;
import android.widget.ImageButton;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.rss.RssAddChannelTask;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.dao.ReadTimeRecorder;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.core.R;

class ChannelAddClickListener implements View.OnClickListener {
    final RssChannelInfo channelInfo;
    final ImageButton addButton;
    final SubscribeChannelAdapter adapter;

    ChannelAddClickListener(SubscribeChannelAdapter subscribeChannelAdapter, RssChannelInfo rssChannelInfo, ImageButton imageButton) {
        this.adapter = subscribeChannelAdapter;
        this.channelInfo = rssChannelInfo;
        this.addButton = imageButton;
    }

    @Override
    public void onClick(View v) {
        if (this.channelInfo.getAddState() == 2) {
            this.channelInfo.setAddState(0);
            this.addButton.setImageResource(R.drawable.channel_btn_add);
            if (this.adapter.subscribeApi != null) {
                // The delete call reads the unit and user ids from the session's current user, so
                // it relies on a user being signed in.
                UserInfo user = SessionManager.getInstance(v.getContext()).getCurrentUser();
                this.adapter.subscribeApi.deleteSubscription(this.channelInfo.getUuid(), user.getUnitId(), user.getId());
            }
            if (this.adapter.listener != null) {
                this.adapter.listener.onChannelRemoved(this.channelInfo);
            }
        } else {
            // The state and icon change before the add task runs, so the row already shows the new
            // state while the request is pending.
            this.channelInfo.setAddState(2);
            this.addButton.setImageResource(com.elnoren.mobile.wenhuatongchuan.R.drawable.channel_btn_unadd);
            RssAddChannelTask task = new RssAddChannelTask(v.getContext(), this.adapter.subscribeApi);
            task.setCallback(new ChannelSubscribeTask(this));
            task.launch(new RssChannelInfo[]{this.channelInfo});
        }
        ReadTimeRecorder.recordTime(v.getContext(), System.currentTimeMillis());
    }
}
