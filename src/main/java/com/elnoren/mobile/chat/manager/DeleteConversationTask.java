/*
 * Refreshes one group in the background by fetching it from the server by conversation id and
 * saving it through ChatManager. A HyphenateException from the fetch skips the save and is only
 * printed; nothing is reported back.
 */
package com.elnoren.mobile.chat.manager;

import android.os.AsyncTask;

import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

class DeleteConversationTask extends AsyncTask<Void, Void, Void> {
    final CmdMessageManager owner;
    final String conversationId;

    DeleteConversationTask(CmdMessageManager owner, String conversationId) {
        this.owner = owner;
        this.conversationId = conversationId;
    }

    @Override
    protected Void doInBackground(Void... notUsed) {
        try {
            EMGroup group = ChatManager.fetchGroupFromServer(conversationId);
            ChatManager.saveGroupHelp(group);
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        return null;
    }
}
