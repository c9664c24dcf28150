/*
 * Consumes a TData result. When it is 1 the owner shows the group's QR code. Any other value opens
 * the group detail instead and, if a callback is set, reports 1 to it after 1500 ms through
 * DelayedCompleteRunnable.
 */
package com.elnoren.mobile.chat.manager;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TData;
import com.hyphenate.chat.EMGroup;

class ConditionalGroupCallback extends AsyncTaskBase {

    final ChatGroupCreator owner;
    final ChatConversationManager conversationManager;
    final EMGroup group;

    ConditionalGroupCallback(ChatGroupCreator owner, ChatConversationManager conversationManager, EMGroup group) {
        this.owner = owner;
        this.conversationManager = conversationManager;
        this.group = group;
    }

    @Override
    public void onPostExecute(Object o) {
        TData result = (TData) o;
        // Only this branch leaves owner.callback without any notification.
        if (result.getResult() == 1) {
            owner.showGroupQrCode(conversationManager, group);
        } else {
            owner.openGroupDetail(group);
            if (owner.callback != null) {
                owner.handler.postDelayed(
                        new DelayedCompleteRunnable(this), 1500L);
            }
        }
    }

}
