/*
 * On a background thread, collects the id of every conversation in the given folder cache. Then,
 * on the UI thread, clears the unread state of each id through the fragment's speciesManager. An
 * empty conversation list yields no ids, so nothing is cleared.
 */
package com.elnoren.mobile.chat.ui;

import android.os.AsyncTask;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.manager.ConversationFolderManager;

import java.util.ArrayList;
import java.util.List;

class CollectConversationIdsTask extends AsyncTask<Void, Void, List<String>> {
    final ConversationListFragment fragment;
    final ConversationFolderManager.FolderCache folderCache;

    CollectConversationIdsTask(ConversationListFragment fragment, ConversationFolderManager.FolderCache folderCache) {
        this.fragment = fragment;
        this.folderCache = folderCache;
    }

    @Override
    protected List<String> doInBackground(Void... params) {
        return collectConversationIds(params);
    }

    @Override
    protected void onPostExecute(List<String> strings) {
        applyIds(strings);
    }

    protected List<String> collectConversationIds(Void... params) {
        List<String> ids = new ArrayList<>();
        // Reads the cache's list off the UI thread, as it stands when the task runs.
        for (ConversationInfo conversationInfo : folderCache.conversionInfoList) {
            String id = conversationInfo.getId();
            ids.add(id);
        }
        return ids;
    }

    protected void applyIds(List<String> strings) {
        // Called from onPostExecute, so each clearUnreadById runs on the main thread.
        for (String id : strings) {
            fragment.speciesManager.clearUnreadById(id);
        }
    }
}
