/*
 * Handles a forward result once the task finishes. Code 1 forwards the stored conversations one by
 * one and confirms, 2 reports a failure, 6 a muted group, and 7 an attempt to chat with yourself.
 * Whatever the code, the activity then sets RESULT_OK and finishes.
 */
package com.elnoren.mobile.chat.ui;

import android.app.Activity;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.group.ui.ForwardManager;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.ToastUtils;

import java.util.List;

class ForwardResultTaskD extends AsyncTaskBase {

    final ForwardSelectFragment fragment;
    final List conversations;

    ForwardResultTaskD(ForwardSelectFragment fragment, List conversations) {
        this.fragment = fragment;
        this.conversations = conversations;
    }

    @Override
    public void onPostExecute(Object result) {
        // The result must not be null. Only codes 1, 2, 6 and 7 produce a toast; any other code
        // goes straight to finishing.
        if (result.equals(1)) {
            ForwardManager forwardManager = new ForwardManager();
            for (ConversationInfo conversationInfo : (List<ConversationInfo>) conversations) {
                forwardManager.forwardConversation(fragment.activity, conversationInfo);
            }
            ToastUtils.showText(fragment.activity, "已转发");
        } else if (result.equals(2)) {
            ToastUtils.showText(fragment.activity, "转发失败");
        } else if (result.equals(6)) {
            ToastUtils.showText(fragment.activity, "该群聊已禁言");
        } else if (result.equals(7)) {
            ToastUtils.showText(fragment.activity, "不能跟自己聊天");
        }
        fragment.activity.setResult(Activity.RESULT_OK);
        fragment.activity.finish();
    }
}
