/*
 * Loads conversations on a worker thread, either for the main list or for a keyword search; the
 * mode depends on whether the fragment has a searchListener. The background step fills a
 * synchronized list on the fragment, filters it and sorts it. In search mode it then appends
 * conversations built from cached contacts. In main mode it posts the unread total and folder
 * caches on the event bus and appends the extra conversations. busy is set before the run and
 * cleared when results arrive, and the UI step replaces the adapter data only if the activity is
 * still alive.
 */
package com.elnoren.mobile.chat.ui;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.holder.FolderCacheSearcher;
import com.elnoren.mobile.chat.holder.IntHolder;
import com.elnoren.mobile.chat.manager.ConversationFolderManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class LoadConversationsTask extends AsyncTask<Void, Integer, List<ConversationInfo>> {
    final ConversationListFragment fragment;
    final String keyword;


    LoadConversationsTask(ConversationListFragment conversationListFragment, String str) {
        fragment = conversationListFragment;
        keyword = str;
    }

    @Override
    protected List<ConversationInfo> doInBackground(Void... params) {
        return loadConversations(params);
    }

    @Override
    protected void onPostExecute(List<ConversationInfo> conversationInfos) {
        onConversationsLoaded(conversationInfos);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        onLoadProgress(values);
    }

    @Override
    protected void onPreExecute() {
        fragment.busy = true;
        if (!TextUtils.isEmpty(keyword) && fragment.searchListener == null) {
            fragment.conversationList.showRefreshHeader();
        }
    }

    protected List<ConversationInfo> loadConversations(Void... params) {
        Thread.currentThread().setName("conversation_list");
        fragment.searchResults = Collections.synchronizedList(new ArrayList<ConversationInfo>());
        try {
            // The manager receives this task before loading. An IllegalStateException from loading
            // is only logged, so the remaining steps still run on whatever was already added.
            fragment.conversationManager.setCurrentTask(this);
            fragment.conversationManager.loadConversations(fragment.searchResults, keyword);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // A cancelled task returns the partly filled list without filtering, sorting or posting
        // events.
        if (isCancelled()) {
            return fragment.searchResults;
        }
        if (isCancelled()) {
            return fragment.searchResults;
        }
        boolean shouldUpdateRecent = fragment.searchListener == null;
        fragment.filterLocalConversations(keyword);
        fragment.conversationManager.sortConversations(fragment.searchResults);

        if (fragment.searchListener != null) {
            ArrayList users = new ArrayList<>(fragment.personCache);
            List<ConversationInfo> chats = fragment.buildConversationsFromContacts(users);
            fragment.searchResults.addAll(chats);
        } else {
            // Sum unread counts and collect folder caches for the event bus
            FolderCacheSearcher cacheSearcher = new FolderCacheSearcher();
            int unReadCount = 0;
            for (ConversationInfo conversationInfo : fragment.searchResults) {
                // Example: a folder entry (type 21) with 3 unread counts even if muted, a muted
                // chat with 4 counts 0, types 14 and 22 count 0, and an unmuted chat with 2
                // counts, for a total of 5.
                if (conversationInfo.getType() == 21) {
                    cacheSearcher.addFolderCache((ConversationFolderManager.FolderCache) conversationInfo.getTagObj());
                    unReadCount += conversationInfo.getUnReadCount();
                } else if (!conversationInfo.isNoDisturbing() && conversationInfo.getType() != 14 && conversationInfo.getType() != 22) {
                    unReadCount += conversationInfo.getUnReadCount();
                }
            }
            EventBus.getDefault().post(new IntHolder(unReadCount));
            // The folder caches are posted sticky, so subscribers that register later still
            // receive the last set; the unread total is posted normally.
            EventBus.getDefault().postSticky(cacheSearcher);
        }
        if (shouldUpdateRecent) {
            // On the first run extraConversations is null, so an empty list is created and
            // progress value 1 asks the UI thread to reload all conversations. Later runs append
            // the extra conversations and give the first of them a fixed tip text.
            if (fragment.extraConversations == null) {
                fragment.extraConversations = new ArrayList<>();
                publishProgress(1);
            } else if (!fragment.extraConversations.isEmpty()) {
                ConversationInfo recentTip = fragment.extraConversations.get(0);
                recentTip.setTag("您认识的人也在用文化铜川，快去跟他们聊天吧");
                fragment.searchResults.addAll(fragment.extraConversations);
            }
        }
        return fragment.searchResults;
    }

    protected void onLoadProgress(Integer... values) {
        if (values[0] == 1) {
            fragment.reloadAllConversations();
        }
    }

    protected void onConversationsLoaded(List<ConversationInfo> conversations) {
        fragment.busy = false;
        fragment.lastLoadTime = System.currentTimeMillis();
        if (!CommonUtils2.isActivityDestroyed(fragment.getActivity())) {
            if (fragment.searchListener == null) {
                fragment.conversationList.hideRefreshHeader();
            }
            fragment.loadingView.setVisibility(View.GONE);
            fragment.titleView.setText(fragment.getString(R.string.message_communication));
            fragment.loadingProgress.setVisibility(View.GONE);
            fragment.conversations.clear();
            fragment.conversations.addAll(conversations);
            fragment.conversationAdapter.notifyDataSetChanged();
            fragment.conversationList.onRefreshComplete(true, null);
            if (fragment.searchListener != null) {
                fragment.updateEmptyState(keyword);
            } else {
                fragment.shareConversations(fragment.extraConversations);
            }
        }
    }
}
