/*
 * Completes forwarding to several conversations once the background task reports its integer
 * result code, then closes the activity.
 */
package com.elnoren.mobile.forward;

import android.app.Activity;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.group.ui.ForwardManager;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.ToastUtils;

import java.util.List;

class ForwardConversationsTask extends AsyncTaskBase {
    final ForwardCourseActivity activity;
    final List list;

    ForwardConversationsTask(ForwardCourseActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onPostExecute(Object o) {
        // Code 1 forwards to each conversation in turn, 2 reports failure, 6 says the group chat
        // is muted, and 7 says a user cannot chat with themselves. Every non-null code ends with
        // RESULT_OK and finish.
        if (o.equals(1)) {
            ForwardManager forwardManager = new ForwardManager();
            // The raw list is cast to ConversationInfo elements. One ForwardManager instance is
            // reused for all of them, and the toast appears once after the loop.
            for (ConversationInfo info : (List<ConversationInfo>) list) {
                forwardManager.forwardConversation(activity, info);
            }
            ToastUtils.showToast(activity, "已转发");
        } else if (o.equals(2)) {
            ToastUtils.showToast(activity, "转发失败");
        } else if (o.equals(6)) {
            ToastUtils.showToast(activity, "该群聊已禁言");
        } else if (o.equals(7)) {
            ToastUtils.showToast(activity, "不能跟自己聊天");
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
