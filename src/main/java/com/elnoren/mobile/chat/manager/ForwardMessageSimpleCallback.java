/*
 * Handles a forward status code. A code of 1 forwards the owner's conversation with ForwardManager
 * and shows a success toast. A code of 2 shows a failure toast, and 6 reports a failure because
 * the group chat is muted. Other codes show nothing, and owner.callback receives 1 afterwards
 * whenever it is set.
 */
package com.elnoren.mobile.chat.manager;

import com.elnoren.mobile.group.ui.ForwardManager;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.ToastUtils;

class ForwardMessageSimpleCallback extends AsyncTaskBase {

    final ChatGroupCreator owner;
    final ConversationManager conversationManager;

    ForwardMessageSimpleCallback(ChatGroupCreator owner, ConversationManager conversationManager) {
        this.owner = owner;
        this.conversationManager = conversationManager;
    }

    @Override
    public void onPostExecute(Object result) {
        if (result.equals(1)) {
            new ForwardManager().forwardConversation(owner.context, conversationManager
                    .getConversation());
            ToastUtils.showToast(owner.context, "已转发");
        } else if (result.equals(2)) {
            ToastUtils.showToast(owner.context, "转发失败");
        } else if (result.equals(6)) {
            ToastUtils.showToast(owner.context, "转发失败,该群聊已禁言");
        }
        if (owner.callback != null) {
            owner.callback.onPostExecute(1);
        }
    }

}
