/*
 * Handles the reply to a group chat request made by GroupChatManager. When the result code is 1,
 * each returned chat is stored on the requested entry with the same id. Any chat that matched no
 * entry is added to the owner's cache as a new entry, and a GroupChatUpdateEvent is posted if the
 * reply held any chats. Requested entries left unmatched, or every requested entry when the code
 * is not 1, get one more retry and stop being pending.
 */
package com.elnoren.mobile.chat.manager;

import android.text.TextUtils;

import com.elnoren.mobile.chat.bean.GroupChatInfo;
import com.elnoren.mobile.chat.event.GroupChatUpdateEvent;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TDataList;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class GroupChatCallback extends AsyncTaskBase {

    final GroupChatManager owner;

    final List<GroupChatManager.GroupChatCacheEntry> requestedEntries;

    GroupChatCallback(GroupChatManager owner, List<GroupChatManager.GroupChatCacheEntry> requestedEntries) {
        this.owner = owner;
        this.requestedEntries = requestedEntries;
    }

    @Override public void onPostExecute(Object data) {
        TDataList result = (TDataList) data;
        if (result.getResult() == 1) {
            List<GroupChatInfo> newArray = result.getData().getList();
            int size = newArray.size();
            // match returned chats to requested entries; the rest are cached as new entries
            for (int i = newArray.size() - 1; i >= 0; i--) {
                GroupChatInfo info = newArray.get(i);
                String groupChatId = info.getGroupChatId();
                if (!TextUtils.isEmpty(groupChatId)) {
                    for (int j = 0; j < requestedEntries.size(); j++) {
                        GroupChatManager.GroupChatCacheEntry entry = requestedEntries.get(j);
                        if (groupChatId.equals(entry.groupChatId)) {
                            entry.info = info;
                            entry.pending = false;
                            requestedEntries.remove(j);
                            newArray.remove(i);
                            break;
                        }
                    }
                }
            }
            for (GroupChatInfo info : newArray) {
                // owner.new is needed because GroupChatCacheEntry is an inner class of
                // GroupChatManager. The put replaces any entry already cached under that id.
                GroupChatManager.GroupChatCacheEntry entry = owner.new GroupChatCacheEntry();
                entry.groupChatId = info.getGroupChatId();
                entry.info = info;
                owner.cache.put(entry.groupChatId, entry);
            }
            // size was read before any removals, so the event is posted even when every returned
            // chat matched a requested entry.
            if (size > 0) {
                GroupChatUpdateEvent event = new GroupChatUpdateEvent();
                EventBus.getDefault().post(event);
            }
        }
        for (GroupChatManager.GroupChatCacheEntry entry : requestedEntries) {
            // Once an entry reaches GroupChatManager's MAX_RETRY_COUNT, prepareRequest stops
            // asking the server for it.
            entry.retryCount++;
            entry.pending = false;
        }
    }

}
