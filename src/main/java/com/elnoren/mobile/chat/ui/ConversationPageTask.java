/*
 * Fills the fragment's extra conversation list from a loaded result, requests flower data for
 * those conversation ids, and refreshes the list. The refresh runs once immediately and again
 * through ConversationRefreshTask. Paging is switched off first on every path, so the list offers
 * no more data after this runs.
 */
package com.elnoren.mobile.chat.ui;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.contacts.FriendFlowerUpdater;
import com.gartetor.task.AsyncTaskBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps at most 30 recent conversations, fetches their flowers and then refreshes.
 */
class ConversationPageTask extends AsyncTaskBase {
    final ConversationListFragment fragment;

    ConversationPageTask(ConversationListFragment conversationListFragment) {
        fragment = conversationListFragment;
    }

    @Override
    public void onPostExecute(Object result) {
        fragment.conversationList.setHasMoreData(false);
        // A null result only ends the pull-to-refresh; a result that is not a List changes nothing
        // beyond disabling paging.
        if (result == null) {
            fragment.conversationList.onRefreshComplete(true, null);
        } else if (result instanceof List) {
            List<ConversationInfo> templist = (List<ConversationInfo>) result;
            fragment.extraConversations.clear();
            // Example: a 45-item result keeps items 0 to 29, and a 12-item result is copied whole.
            if (templist.size() > 30) {
                fragment.extraConversations.addAll(templist.subList(0, 30));
            } else {
                fragment.extraConversations.addAll(templist);
            }
            List<String> idList = new ArrayList<>();
            for (Iterator<ConversationInfo> iterator = fragment.extraConversations.iterator(); iterator.hasNext(); ) {
                ConversationInfo conversationInfo = iterator.next();
                idList.add(conversationInfo.getId());
            }
            FriendFlowerUpdater flowerUpdater = new FriendFlowerUpdater(fragment.hostActivity);
            flowerUpdater.setUids(idList);
            // ConversationRefreshTask is passed as the callback and refreshes the list again when
            // it runs, after this method's own immediate refresh below.
            flowerUpdater.loadFlowers(new ConversationRefreshTask(this));
            fragment.refreshConversations();
        }
    }
}
