/*
 * Handles the status code of a forward to a conversation. On code 1 it forwards through
 * ForwardManager and shows a toast. Codes 2, 6 and 7 only show a toast. Whatever the code,
 * including unknown ones, the activity then sets RESULT_OK and finishes.
 */
package com.elnoren.mobile.forward;

import android.app.Activity;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.group.ui.ForwardManager;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.ToastUtils;

class ForwardConversationTaskCopy extends AsyncTaskBase {

    final ForwardActivity activity;
    final ConversationInfo conversation;

    ForwardConversationTaskCopy(ForwardActivity activity, ConversationInfo conversation) {
        this.activity = activity;
        this.conversation = conversation;
    }

    @Override
    public void onPostExecute(Object o) {
        // equals against autoboxed Integer values means a status of any other boxed type matches
        // none of the branches.
        if (o.equals(1)) { // 转发成功
            ForwardManager manager = new ForwardManager();
            manager.forwardConversation(activity, conversation);
            ToastUtils.showToast(activity, "已转发");
        } else if (o.equals(2)) { // 转发失败
            ToastUtils.showToast(activity, "转发失败");
        } else if (o.equals(6)) {
            //该群聊/班级已被禁言
            if (conversation.getType() == 2) {
                ToastUtils.showToast(activity, "该群聊已禁言");
            } else {
                ToastUtils.showToast(activity, "该班级已禁言");
            }
        } else if (o.equals(7)) {
            //不能跟自己聊天
            ToastUtils.showToast(activity, "不能跟自己聊天");
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
