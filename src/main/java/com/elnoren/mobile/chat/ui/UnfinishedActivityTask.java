/*
 * Shows the chat's notice bar when the loaded result reports unfinished activities. It wires up
 * the bar's tap and close handlers and schedules the bar to hide.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.elnoren.mobile.chat.NoFinishActiveInfo;
import com.gartetor.task.AsyncTaskBase;

class UnfinishedActivityTask extends AsyncTaskBase {

    final CourseChatActivity activity;

    UnfinishedActivityTask(CourseChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(Object data) {
        NoFinishActiveInfo dataInfo = (NoFinishActiveInfo) data;
        // Null data or a count of 0 leaves the bar untouched; data must be a NoFinishActiveInfo or
        // the cast throws.
        if (dataInfo != null && dataInfo.getCount() > 0) {
            activity.noticeBar.noticeLayout.setVisibility(View.VISIBLE);
            final String msg = String.format("您近期有%d个未查看活动，点击查看", dataInfo.getCount());
            activity.noticeBar.noticeText.setText(msg);
            activity.noticeBar.noticeLayout.setOnClickListener(new UnfinishedActivityClickListener(this, dataInfo));
            activity.noticeBar.noticeClose.setOnClickListener(new DismissActivityNoticeListener(this));
            // 1000 * 10 ms is 10 s; the bar hides then even if it was never tapped.
            activity.mainHandler.postDelayed(new HideActivityNoticeRunnable(this), 1000 * 10);
        }
    }

}
