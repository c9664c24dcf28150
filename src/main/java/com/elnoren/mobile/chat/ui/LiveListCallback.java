package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.elnoren.mobile.chat.ChatLiveList;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TMsg;

/**
 * The live broadcasts of a group chat: when there are any, a bar tells how many; tapped it opens
 * them, closed it stays away for this chat, and it hides by itself after ten seconds.
 */
class LiveListCallback implements TaskCallback {
    final ChattingActivity activity;

    LiveListCallback(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(Object result) {
        TMsg<ChatLiveList> reply = (TMsg<ChatLiveList>) result;
        if (activity.isFinishing() || reply == null || reply.getResult() != 1 || reply.getMsg() == null
                || reply.getMsg().getLiveList() == null || reply.getMsg().getLiveList().isEmpty()) {
            return;
        }
        ChatLiveList liveList = reply.getMsg();
        activity.liveHeader.textView.setText(liveList.getLiveList().size() + "个直播正在进行，点击查看");
        activity.liveHeader.itemView.setVisibility(View.VISIBLE);
        activity.liveHeader.itemView.setOnClickListener(new LiveListClickListener(this, liveList));
        activity.liveHeader.closeView.setOnClickListener(new HideTipClickListener(this));
        activity.mainHandler.postDelayed(new HideTipRunnable(this), 10000L);
    }
}
