/*
 * Completion handler for a forward request. On result code 1 it forwards each given conversation
 * through a new ForwardManager and shows a "forwarded" toast. Code 2 shows a "forward failed"
 * toast and code 6 a "group chat is muted" toast. Whatever the code, the activity is then finished
 * with RESULT_OK.
 */
package com.elnoren.mobile.chat.ui;

import android.app.Activity;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.group.ui.ForwardManager;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.ToastUtils;

import java.util.List;

class ForwardResultTask2 extends AsyncTaskBase {

    final ForwardSelectFragment fragment;
    final List conversations;

    ForwardResultTask2(ForwardSelectFragment fragment, List conversations) {
        this.fragment = fragment;
        this.conversations = conversations;
    }

    @Override
    public void onPostExecute(Object result) {
        // The result is compared with boxed Integers, so it must not be null; any other code shows
        // no toast.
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
