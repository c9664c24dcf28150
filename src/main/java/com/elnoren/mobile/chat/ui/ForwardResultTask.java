/*
 * Receives the outcome of the mixed text, image and attachment send started by forwardContent.
 * Code 1 passes each listed conversation to ForwardManager and confirms; codes 2, 6 and 7 show
 * failure, muted-group and self-chat toasts.
 */
package com.elnoren.mobile.chat.ui;

import android.app.Activity;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.group.ui.ForwardManager;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.ToastUtils;

import java.util.List;

/**
 * Task result handler for forward operation
 */
class ForwardResultTask extends AsyncTaskBase {
    final ConversationSelectFragment fragment;
    final List list;

    ForwardResultTask(ConversationSelectFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void onPostExecute(Object result) {
        if (result.equals(1)) {
            ForwardManager manager = new ForwardManager();
            for (ConversationInfo conversation : (List<ConversationInfo>) list) {
                manager.forwardConversation(fragment.activity, conversation);
            }
            ToastUtils.showToast(fragment.activity, "已转发");
        } else if (result.equals(2)) {
            ToastUtils.showToast(fragment.activity, "转发失败");
        } else if (result.equals(6)) {
            ToastUtils.showToast(fragment.activity, "该群聊已禁言");
        } else if (result.equals(7)) {
            ToastUtils.showToast(fragment.activity, "不能跟自己聊天");
        }
        // Reached for every code, so the activity finishes with RESULT_OK even after a failure
        // toast.
        fragment.activity.setResult(Activity.RESULT_OK);
        fragment.activity.finish();
    }
}
