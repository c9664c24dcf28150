/*
 * Keeps a process-wide list of follow-state items, keyed by puid or uid, and fills it from the
 * follow-status endpoint in background tasks. getStateByPuid and getStateByUid read the shared
 * list and, on a miss, queue the person. The handler then flushes the queue one second after the
 * last addition, through loadPersons into fetchAttentionStates. fetchAttentionStates asks the
 * server only for ids not already cached, and the task appends the response to the cache before
 * the callback receives the whole cached list. setFollowed and setFollowedAndFollower edit cached
 * items in place and broadcast a FriendInfoChangedEvent.
 */
package com.elnoren.mobile.contacts.cache;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.common.ContextHolder;
import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.event.FriendInfoChangedEvent;
import com.elnoren.mobile.group.GroupMember;
import com.elnoren.mobile.group.bean.AttactionBase;
import com.elnoren.mobile.group.bean.AttactionItem;
import com.elnoren.mobile.group.bean.RewardListUserBean;
import com.gartetor.common.JsonParser;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;

public class AttentionManager extends ContextHolder {
    /**
     * Upper bound on ids examined per request in fetchAttentionStates, and on pending persons kept
     * by flushPendingPersons.
     */
    private static final int MAX_BATCH_SIZE = 100;
    /**
     * Trim threshold for cachedItems; addToCache acts only once the size is already above it.
     */
    private static final int MAX_CACHE_SIZE = 2000;

    private static AttentionManager instance;
    /**
     * Callback from the most recent fetchAttentionStates call; flushPendingPersons reuses it, so
     * debounced lookups report to whichever caller fetched last.
     */
    private TaskCallback callback;
    private static Executor executor = ThreadPools.defaultExecutor();
    /**
     * Static, so every instance shares it; addToCache may swap in a new list, so a reference kept
     * from before a trim no longer sees later additions.
     */
    private static List<AttactionItem> cachedItems = new ArrayList<>();
    /**
     * Persons missing from the cache and waiting for the debounced flush; each entry holds either
     * a puid or a uid, with the other left null.
     */
    private List<ContactPersonInfo> pendingPersons = new ArrayList<>();
    private Handler handler;
    private static final int MSG_REFRESH = 1;
    /**
     * Lazily creates the single instance with the application context, so the singleton keeps that
     * context rather than the caller's.
     */
    public static AttentionManager getInstance(Context context) {
        if (instance == null)
            instance = new AttentionManager(context.getApplicationContext());
        return instance;
    }

    public AttentionManager(Context context) {
        super(context);

        // A no-argument Handler binds to the constructing thread's looper, so the first
        // getInstance call needs a thread with a looper, and flushes run on that thread.
        handler = new RefreshHandler(this);
    }

    /**
     * Returns the cached state, or 0 when the puid is empty or not yet cached; a miss also queues
     * the puid, so a later call can find it after the debounced fetch.
     */
    public int getStateByPuid(String puid){
        int state = 0;
        if (!TextUtils.isEmpty(puid)){
            boolean found = false;
            for (int i = 0; i < cachedItems.size(); i++){
                AttactionItem item = cachedItems.get(i);
                if (TextUtils.equals(puid,item.getPuid())){
                    found = true;
                    state = item.getState();
                    break;
                }
            }
            if (!found){
                addPendingPerson(puid,null);
            }
        }
        return state;
    }

    /**
     * Same lookup as getStateByPuid but matched on uid; a miss queues the uid alone.
     */
    public int getStateByUid(String uid){
        int state = 0;
        if (!TextUtils.isEmpty(uid)){
            boolean found = false;
            for (int i = 0; i < cachedItems.size(); i++){
                AttactionItem item = cachedItems.get(i);
                if (TextUtils.equals(uid,item.getUid())){
                    found = true;
                    state = item.getState();
                    break;
                }
            }
            if (!found){
                addPendingPerson(null,uid);
            }
        }
        return state;
    }

    /**
     * Skips the queueing when an equal person is already pending, so repeated misses for one id in
     * a burst give one request entry.
     */
    private void addPendingPerson(String puid,String uid){
        ContactPersonInfo info = new ContactPersonInfo();
        info.setPuid(puid);
        info.setUid(uid);

        Iterator<ContactPersonInfo> iter = pendingPersons.iterator();
        while(iter.hasNext()){
            ContactPersonInfo ori = iter.next();
            if (isSamePerson(info,ori)){
                return;
            }
        }
        pendingPersons.add(info);
        // debounce: pending persons are requested together one second after the last addition
        handler.removeMessages(MSG_REFRESH);
        handler.sendEmptyMessageDelayed(MSG_REFRESH,1000);
    }

    /**
     * Compares by puid when person1 has one, otherwise by uid; a person2 that holds only the other
     * kind of id never matches.
     */
    private boolean isSamePerson(ContactPersonInfo person1,ContactPersonInfo person2){
        if (!TextUtils.isEmpty(person1.getPuid())){
            return person1.getPuid().equals(person2.getPuid());
        }else {
            return person1.getUid().equals(person2.getUid());
        }
    }

    /**
     * Sorts persons into puid and uid lists, preferring the puid when both are set; null entries
     * and entries with neither id are skipped.
     */
    public void loadPersons(List<ContactPersonInfo> persons,TaskCallback callback) {
        if (persons != null) {
            List<String> puids = new ArrayList<>();
            List<String> uids = new ArrayList<>();
            for (ContactPersonInfo info : persons) {
                if (info != null) {
                    if (!TextUtils.isEmpty(info.getPuid())) {
                        puids.add(info.getPuid());
                    }else if (!TextUtils.isEmpty(info.getUid())){
                        uids.add(info.getUid());
                    }
                }
            }
            fetchAttentionStates(puids, uids, callback);
        }
    }

    /**
     * Same split as loadPersons, for group members.
     */
    public void loadMembers(List<GroupMember> members,TaskCallback callback) {
        if (members != null) {
            List<String> puids = new ArrayList<>();
            List<String> uids = new ArrayList<>();
            for (GroupMember groupMember : members) {
                if (!TextUtils.isEmpty(groupMember.getPuid())) {
                    puids.add(groupMember.getPuid());
                }else if (!TextUtils.isEmpty(groupMember.getUid())){
                    uids.add(groupMember.getUid());
                }
            }
            fetchAttentionStates(puids, uids, callback);
        }
    }

    /**
     * Same split for reward-list users; the uid is turned into text by string concatenation before
     * it is tested and sent.
     */
    public void loadRewardUsers(List<RewardListUserBean> users,TaskCallback callback) {
        if (users != null) {
            List<String> puids = new ArrayList<>();
            List<String> uids = new ArrayList<>();
            for (RewardListUserBean user : users) {
                if (!TextUtils.isEmpty(user.getPuid())) {
                    puids.add(user.getPuid());
                }else if (!TextUtils.isEmpty("" + user.getUid())){
                    uids.add("" + user.getUid());
                }
            }
            fetchAttentionStates(puids, uids, callback);
        }
    }

    /**
     * Copies and then clears the queue, so persons queued during the fetch start a new batch. Only
     * the last 100 added are kept: with 130 pending, subList(30, 130) is sent and the first 30 are
     * dropped, not requeued.
     */
    public void flushPendingPersons(){
        List<ContactPersonInfo> persons = new ArrayList<>(pendingPersons);
        if (!persons.isEmpty()){
            pendingPersons.clear();
            if (persons.size() > MAX_BATCH_SIZE){
                persons = persons.subList(persons.size() - MAX_BATCH_SIZE,persons.size());
            }
            loadPersons(persons,callback);
        }
    }


    /**
     * Sends at most one request, for ids not already cached. Puids are examined first, then uids,
     * and both share one count of 100 that includes cached ids, so 100 puids leave no room for any
     * uid. Nothing is sent when both lists are null or every examined id is cached.
     */
    public void fetchAttentionStates(List<String> puids, List<String> uids, TaskCallback callback) {
        if (puids == null && uids == null) {
            return;
        }
        this.callback = callback;
        // Working copy; a matched item is removed here so it answers at most one requested id, and
        // the shared cache stays untouched.
        List<AttactionItem> items = new ArrayList<>(cachedItems);
        StringBuilder puidSb = new StringBuilder();
        int count = 0;
        if (puids != null) {
            for (String puid : puids) {
                if (count >= MAX_BATCH_SIZE) {
                    break;
                }
                boolean found = false;
                for (int i = 0; i < items.size(); i++) {
                    AttactionItem item = items.get(i);
                    if (TextUtils.equals(puid, item.getPuid())) {
                        found = true;
                        items.remove(i);
                        break;
                    }
                }
                if (!found) {
                    // Ids are joined with a trailing comma, e.g. "a,b," for two misses.
                    puidSb.append(puid).append(",");
                }
                count++;
            }
        }

        StringBuilder uidSb = new StringBuilder();
        if (uids != null) {
            for (String uid : uids) {
                if (count >= MAX_BATCH_SIZE) {
                    break;
                }
                boolean found = false;
                for (int i = 0; i < items.size(); i++) {
                    AttactionItem item = items.get(i);
                    if (TextUtils.equals(uid, item.getUid())) {
                        found = true;
                        items.remove(i);
                        break;
                    }
                }
                if (!found) {
                    uidSb.append(uid).append(",");
                }
                count++;
            }
        }

        if (puidSb.length() == 0 && uidSb.length() == 0) {
            return;
        }
        String url = ApiUrls.friendFollowStatusUrl(ApiUrls.currentUserId(context));
        List<NameValuePair> list = new ArrayList<>();
        if (puidSb.length() > 0) {
            list.add(new BasicNameValuePair("puids", puidSb.toString()));
        }
        if (uidSb.length() > 0) {
            list.add(new BasicNameValuePair("uids", uidSb.toString()));
        }
        AttentionFetchTask task = new AttentionFetchTask(list, callback);
        task.executeOnExecutor(executor,url);
    }


    /**
     * Posts the form in the background, then on the main thread merges a successful response into
     * the cache before notifying its own callback.
     */
    private class AttentionFetchTask extends AsyncTask<String, Object, AttactionBase> {
        private List<NameValuePair> params;
        private TaskCallback callback;

        public AttentionFetchTask(List<NameValuePair> params,TaskCallback callback) {
            this.params = params;
            this.callback = callback;
        }

        /**
         * Starts from a failure result (result 0, empty data), so any early exit, wrong argument
         * count or exception yields something deliverResult ignores. Only a parsed response is
         * returned, with its items' states recomputed first.
         */
        protected AttactionBase fetchAttention(String... uri) {
            AttactionBase attactionBase = new AttactionBase();
            attactionBase.setResult(0);
            attactionBase.setErrorMsg("访问网络出错！！");
            attactionBase.setData(new ArrayList<AttactionItem>());
            try {
                if (uri.length == 1) {
                    String url = uri[0];
                    if (url.isEmpty()) {
                        attactionBase.setErrorMsg("url为空");
                        return attactionBase;
                    }
                    String result = HttpUtils2.postForm(url, params);
                    if (StringUtils3.isEmpty(result)) {
                        attactionBase.setErrorMsg("服务端返回结果为空!!");
                        return attactionBase;
                    }
                    AttactionBase parsed = JsonParser.getInstance().fromJson(result, AttactionBase.class);
                    if (parsed != null) {
                        List<AttactionItem> items = parsed.getData();
                        // A parsed response without items still goes back with an empty list, so
                        // addToCache and the callback never get a null list.
                        if (items == null || items.isEmpty()) {
                            parsed.setData(new ArrayList<AttactionItem>());
                            return parsed;
                        }
                        items = refreshUserStates(items);
                        parsed.setData(items);
                        return parsed;
                    }
                    return attactionBase;
                }else {
                    return attactionBase;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return attactionBase;
        }

        /**
         * Only result 1 counts as success; the callback then receives the entire shared cache, not
         * just the items from this response.
         */
        protected void deliverResult(AttactionBase result) {
            super.onPostExecute(result);
            if (result.getResult() == 1){
                List<AttactionItem> items = result.getData();
                addToCache(items);
              if (callback != null){
                  callback.onPostExecute(cachedItems);
              }
            }
        }

        @Override
        protected AttactionBase doInBackground(String... strings) {
            return fetchAttention(strings);
        }

        @Override
        protected void onPostExecute(AttactionBase result) {
            deliverResult(result);
        }
    }

    // keeps the cache bounded by dropping the oldest entries before appending
    private synchronized void addToCache(List<AttactionItem> items){
        // With 2100 entries the start index is 2100 - 2000 + 500 = 600, which keeps the newest
        // 1500; at exactly 2000 nothing is trimmed.
        if (cachedItems.size() > MAX_CACHE_SIZE){
            cachedItems = new ArrayList<>(cachedItems.subList(cachedItems.size() - MAX_CACHE_SIZE + MAX_CACHE_SIZE / 4,cachedItems.size()));
        }
        cachedItems.addAll(items);
    }


    /**
     * Recomputes each item's state from its follow flags in place and returns the same list.
     */
    private List<AttactionItem> refreshUserStates(List<AttactionItem> items) {
        if (items != null && !items.isEmpty()) {
            for (AttactionItem item : items) {
                item.updateUserAttactState();
            }
        }
        return items;
    }

    /**
     * Empties the list shared by every instance, so later lookups miss and queue refetches.
     */
    public void clearCache(){
        cachedItems.clear();
    }

    /**
     * Updates every cached item matching the puid, or the uid when the puid is empty, and
     * recomputes its state; the event is posted even when nothing matched.
     */
    public void setFollowed(String uid, String puid, boolean followed) {
        if (!TextUtils.isEmpty(puid)) {
            for (AttactionItem item : cachedItems) {
                if (TextUtils.equals(item.getPuid(), puid)) {
                    applyFollowed(item,followed);
                }
            }
        }else if (!TextUtils.isEmpty(uid)){
            for (AttactionItem item : cachedItems) {
                if (TextUtils.equals(item.getUid(), uid)) {
                    applyFollowed(item,followed);
                }
            }
        }
        EventBus.getDefault().post(new FriendInfoChangedEvent());
    }

    private void applyFollowed(AttactionItem item,boolean followed){
        item.setFollowedByMe(followed);
        item.updateUserAttactState();
    }


    /**
     * Like setFollowed, but also sets the follower flag before the state is recomputed.
     */
    public void setFollowedAndFollower(String uid, String puid, boolean followed, boolean follower) {
        if (!TextUtils.isEmpty(puid)) {
            for (AttactionItem item : cachedItems) {
                if (TextUtils.equals(item.getPuid(), puid)) {
                   applyFollowState(item,followed,follower);
                }
            }
        }else if (!TextUtils.isEmpty(uid)){
            for (AttactionItem item : cachedItems) {
                if (TextUtils.equals(item.getUid(), uid)) {
                   applyFollowState(item,followed,follower);
                }
            }
        }
        EventBus.getDefault().post(new FriendInfoChangedEvent());
    }

    private void applyFollowState(AttactionItem item,boolean followed,boolean follower){
        item.setFollowedByMe(followed);
        item.setMyFollower(follower);
        item.updateUserAttactState();
    }


    public void release() {

    }
}
