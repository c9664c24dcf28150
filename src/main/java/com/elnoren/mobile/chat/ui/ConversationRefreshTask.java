/*
 * Callback that ignores its result and refreshes the conversation list of the fragment held by the
 * owning page task.
 */
package com.elnoren.mobile.chat.ui;

import com.gartetor.task.AsyncTaskBase;

class ConversationRefreshTask extends AsyncTaskBase {
    final ConversationPageTask page;

    ConversationRefreshTask(ConversationPageTask conversationPageTask) {
        page = conversationPageTask;
    }

    @Override
    public void onPostExecute(Object result) {
        page.fragment.refreshConversations();
    }
}
