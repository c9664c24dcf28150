/*
 * Turns a forward status code into UI feedback. A code of 1 forwards the owner's conversation
 * through ForwardManager and shows a forwarded toast. A code of 2 toasts a forward failure, 6 says
 * the group chat is muted, and 7 says you cannot chat with yourself. Other values show nothing,
 * and owner.callback then gets 1 whatever the outcome.
 */
package com.elnoren.mobile.chat.manager;

import com.elnoren.mobile.group.ui.ForwardManager;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.ToastUtils;

class ForwardMessageCallback extends AsyncTaskBase {

    final ChatGroupCreator owner;
    final ConversationManager conversationManager;

    ForwardMessageCallback(ChatGroupCreator owner, ConversationManager conversationManager) {
        this.owner = owner;
        this.conversationManager = conversationManager;
    }

    @Override
    public void onPostExecute(Object o) {
        // Reference comparison that still matches an autoboxed 1, because Integer.valueOf returns
        // a cached instance for small values.
        if (o == Integer.valueOf(1)) {
            new ForwardManager().forwardConversation(owner.context, conversationManager
                    .getConversation());
            ToastUtils.showToast(owner.context, "已转发");
        } else if (o.equals(2)) {
            ToastUtils.showToast(owner.context, "转发失败");
        } else if (o.equals(6)) {
            ToastUtils.showToast(owner.context, "该群聊已禁言");
        } else if (o.equals(7)) {
            ToastUtils.showToast(owner.context, "不能跟自己聊天");
        }
        if (owner.callback != null) {
            owner.callback.onPostExecute(1);
        }
    }

}
