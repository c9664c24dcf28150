/*
 * For each conversation in a folder cache, marks all messages as read in the EMClient chat
 * manager's conversation with the same id; ids with no such conversation are skipped. This runs on
 * a background thread. When it finishes, a ChatRefreshEvent is posted on the default EventBus from
 * the main thread so that listeners can reload their counts.
 */
package com.elnoren.mobile.chat.ui;

import android.os.AsyncTask;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.holder.ChatRefreshEvent;
import com.elnoren.mobile.chat.manager.ConversationFolderManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import org.greenrobot.eventbus.EventBus;

class MarkAllReadTask2 extends AsyncTask<Void, Void, Void> {

    final ConversationListFragment fragment;
    final ConversationFolderManager.FolderCache folderCache;

    MarkAllReadTask2(ConversationListFragment fragment, ConversationFolderManager.FolderCache folderCache) {
        this.fragment = fragment;
        this.folderCache = folderCache;
    }

    @Override
    protected Void doInBackground(Void... params) {
        for (ConversationInfo conversationInfo : folderCache.conversionInfoList) {
            // getConversation returns null for an id the chat manager does not have, which the
            // check below skips.
            EMConversation emConversation = EMClient.getInstance().chatManager().getConversation(conversationInfo.getId());
            if (emConversation != null) {
                emConversation.markAllMessagesAsRead();
            }
        }
        return null;
    }


    @Override
    protected void onPostExecute(Void aVoid) {
        notifyConversationsChanged(aVoid);
    }

    protected void notifyConversationsChanged(Void aVoid){
        ChatRefreshEvent event = new ChatRefreshEvent();
        EventBus.getDefault().post(event);
    }

}
