/*
 * Runs after a forward attempt. Result 1 forwards every listed conversation with a fresh
 * ForwardManager and shows a "forwarded" toast. Result 2 reports that the forward failed and
 * result 6 reports that the group is muted. In every case the activity finishes with RESULT_OK.
 */
package com.elnoren.mobile.chat.ui;

import android.app.Activity;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.group.ui.ForwardManager;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.ToastUtils;

import java.util.List;

class ForwardResultTaskB extends AsyncTaskBase {

    final ForwardSelectFragment fragment;
    final List conversations;

    ForwardResultTaskB(ForwardSelectFragment fragment, List conversations) {
        this.fragment = fragment;
        this.conversations = conversations;
    }

    @Override
    public void onPostExecute(Object result) {
        // The result must not be null. Codes other than 1, 2 and 6 finish the activity silently.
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
        }
        fragment.activity.setResult(Activity.RESULT_OK);
        fragment.activity.finish();
    }
}
