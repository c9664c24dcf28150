/*
 * Caches group chat details from the server by id and batches lookups. loadGroupChats and
 * getGroupChat collect cache entries. prepareRequest keeps only the entries that have no info, are
 * not pending and are under three tries, marks them pending and stores them in the cache.
 * requestGroupChats then starts a DataListTask whose GroupChatCallback fills the entries in later.
 * getGroupChat returns null until that reply arrives; the callback posts a GroupChatUpdateEvent
 * when the reply holds chats.
 */
package com.elnoren.mobile.chat.manager;

import android.content.Context;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.bean.GroupChatInfo;
import com.elnoren.mobile.common.ContextHolder;
import com.elnoren.mobile.common.ThreadPools;
import com.gartetor.task.DataListTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.apache.http.message.BasicNameValuePair;

public class GroupChatManager extends ContextHolder {

    private static GroupChatManager instance;

    /**
     * An entry whose requests have failed this many times is left out by prepareRequest, and
     * GroupChatCallback raises the count.
     */
    private static final int MAX_RETRY_COUNT = 3;

    private static Executor executor = ThreadPools.defaultExecutor();

    /**
     * Keyed by group chat id. The map is package-visible so GroupChatCallback can add chats that
     * the server returned without being asked for them.
     */
    Map<String, GroupChatCacheEntry> cache;

    protected GroupChatManager(Context context) {
        super(context);
        cache = new HashMap<>();
    }

    public static GroupChatManager getInstance(Context context) {
        if (instance == null) {
            instance = new GroupChatManager(context.getApplicationContext());
        }
        return instance;
    }

    public void loadGroupChats(List<String> groupChatIds) {
        if (groupChatIds != null && !groupChatIds.isEmpty()) {
            List<GroupChatCacheEntry> requestedEntries = new ArrayList<>();
            for (String groupChatId : groupChatIds) {
                GroupChatCacheEntry entry = cache.get(groupChatId);
                // An id not seen before gets a fresh entry that is not cached yet; prepareRequest
                // stores it only if it keeps it.
                if (entry == null) {
                    entry = new GroupChatCacheEntry();
                    entry.groupChatId = groupChatId;
                }
                requestedEntries.add(entry);
            }
            this.prepareRequest(requestedEntries);
        }
    }

    private void prepareRequest(List<GroupChatCacheEntry> requestedEntries) {
        if (requestedEntries != null && !requestedEntries.isEmpty()) {
            // This is read before the loop caches anything, so it is true only while the cache is
            // completely empty. In that case the request asks for all group chats, and it still
            // runs even if every entry was filtered out.
            boolean initialLoad = cache.isEmpty();
            // Removal goes from the end so earlier indexes stay valid. Example: for [A with info,
            // B new, C pending], only B is kept and marked pending.
            for (int i = requestedEntries.size() - 1; i >= 0; i--) {
                GroupChatCacheEntry entry = requestedEntries.get(i);
                boolean keep = (entry.info == null && !entry.pending && entry.retryCount < MAX_RETRY_COUNT);
                if (keep) {
                    entry.pending = true;
                    cache.put(entry.groupChatId, entry);
                } else {
                    requestedEntries.remove(i);
                }
            }
            this.requestGroupChats(requestedEntries, initialLoad);
        }
    }

    /**
     * Requests the given entries by id without prepareRequest's filter, so entries that are
     * pending, already loaded or out of retries are asked for as well.
     */
    private void refreshGroupChats(List<GroupChatCacheEntry> requestedEntries) {
        this.requestGroupChats(requestedEntries, false);
    }

    // The initial load fetches all group chats; later loads ask only for the given ids.
    private void requestGroupChats(List<GroupChatCacheEntry> requestedEntries, boolean initialLoad) {
        boolean isEmpty = requestedEntries == null || requestedEntries.isEmpty();
        if (!isEmpty || initialLoad) {
            String url;
            List<BasicNameValuePair> params = null;
            if (initialLoad) {
                url = ApiUrls.circlesGroupChatUrl(context);
            } else {
                StringBuilder idsBuilder = new StringBuilder();
                for (GroupChatCacheEntry entry : requestedEntries) {
                    // Ids are joined with a trailing comma, so ids a and b are sent as "a,b,".
                    idsBuilder.append(entry.groupChatId).append(",");
                }
                url = ApiUrls.circlesByGroupChatUrl(context);
                params = new ArrayList<>();
                params.add(new BasicNameValuePair("groupChatIds", idsBuilder.toString()));
            }
            // The callback receives the same filtered list the request was built from, so it can
            // match returned chats to those entries.
            new DataListTask<>(context, url, params, GroupChatInfo.class,
                    new GroupChatCallback(this, requestedEntries))
                    .executeOnExecutor(executor);
        }
    }

    /**
     * Returns cached info at once. On a miss it returns null and queues a request through
     * prepareRequest, which does nothing if the entry is already pending or out of retries.
     */
    public GroupChatInfo getGroupChat(String groupChatId) {
        GroupChatInfo result = null;
        GroupChatCacheEntry entry = cache.get(groupChatId);
        if (entry == null) {
            entry = new GroupChatCacheEntry();
            entry.groupChatId = groupChatId;
        }
        if (entry.info != null) {
            result = entry.info;
        } else {
            List<GroupChatCacheEntry> requestedEntries = new ArrayList<>();
            requestedEntries.add(entry);
            this.prepareRequest(requestedEntries);
        }
        return result;
    }

    class GroupChatCacheEntry {

        String groupChatId;
        boolean pending;
        GroupChatInfo info;
        int retryCount;

    }

}
