/*
 * Receives the outcome of sending the argument attachments to the chosen conversations. On code 1,
 * each conversation is passed to ForwardManager and a success toast is shown; codes 2 and 6 show
 * failure or muted-group toasts.
 */
package com.elnoren.mobile.chat.ui;

import android.app.Activity;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.group.ui.ForwardManager;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.ToastUtils;

import java.util.List;

/**
 * Task result handler for forward attachment operation
 */
class ForwardAttachmentResultTask extends AsyncTaskBase {
    final ConversationSelectFragment fragment;
    final List list;

    ForwardAttachmentResultTask(ConversationSelectFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void onPostExecute(Object result) {
        // Compares against boxed Integer values, so a result of another type matches no branch.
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
        }
        // Runs for every code, including failures and unrecognised ones, so the caller always
        // receives RESULT_OK.
        fragment.activity.setResult(Activity.RESULT_OK);
        fragment.activity.finish();
    }
}
