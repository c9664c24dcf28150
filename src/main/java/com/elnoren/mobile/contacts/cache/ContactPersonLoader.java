/*
 * Fetches contact persons by uid in batched requests and stores them through PersonDao.
 * fetchPersons registers each uid as a PersonState, and takeFetchable picks eligible states from
 * the whole pending list, not only the uids just passed. These are sent in chunks of 1000 that
 * share one BatchState. BatchResultCallback removes found states and updates attempt counts, and
 * when the batch is done saveToStore writes the results before SaveContactsTask calls back.
 * getPerson reads the store first and fetches only on a miss.
 */
package com.elnoren.mobile.contacts.cache;

import android.content.Context;
import android.text.TextUtils;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.common.ContextHolder;
import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.dao.PersonDao;
import com.gartetor.task.MsgListLoadTask;
import com.gartetor.task.TaskCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;

import org.apache.http.NameValuePair;

public class ContactPersonLoader extends ContextHolder {
    /**
     * A state's attempt count resets once more than 60 s have passed since its last fetch.
     */
    private static final int REFRESH_INTERVAL_MS = 1000 * 60;
    private static Executor executor = ThreadPools.defaultExecutor();
    private static ContactPersonLoader instance;
    public static ContactPersonLoader getInstance(Context context) {
        if(instance == null)
            instance = new ContactPersonLoader(context.getApplicationContext());
        return instance;
    }

    /**
     * Attempts allowed per state within that window; after 2, the uid is skipped until the 60 s
     * pass.
     */
    private static final int MAX_REQUESTS = 2;
    PersonDao contactStore;
    /**
     * States for uids requested but not yet found; BatchResultCallback removes an entry once its
     * person arrives, so unfound uids stay and are retried by later fetchPersons calls.
     */
    List<PersonState> pendingStates = new ArrayList<PersonState>();

    protected ContactPersonLoader(Context context) {
        super(context);
        contactStore = PersonDao.getInstance(context);
    }

    /**
     * Example: 2500 eligible states go out as requests of 1000, 1000 and 500, leaving expected at
     * 3 in the shared BatchState.
     */
    public void fetchPersons(Collection<String> uids,TaskCallback callback) {
        List<PersonState> fetchables = takeFetchable(uids);
        if (!fetchables.isEmpty()) {
            BatchState batchState = new BatchState();
            List<PersonState> batch = new ArrayList<PersonState>();
            for (PersonState item : fetchables) {
                batch.add(item);
                if (batch.size() == 1000) {
                    fetchBatch(batch,callback,batchState);
                    batch = new ArrayList<PersonState>();
                }
            }
            if (!batch.isEmpty())
                fetchBatch(batch,callback,batchState);
        }
    }



    public void fetchBatch(List<PersonState> stateList,TaskCallback callback,BatchState batchState) {
        // Raised once per request, so BatchResultCallback knows when the last one has reported.
        batchState.expected++;
        StringBuilder sb = new StringBuilder();
        for (PersonState state : stateList) {
            sb.append(state.getUid()).append(",");
        }

        String uids = sb.toString();
        String url = ApiUrls.getUser4CUrl();
        List<NameValuePair> params = ApiUrls.buildNameValuePairs(new String[] { "uid" }, new Object[] { uids });
        MsgListLoadTask<ContactPersonInfo> task = new MsgListLoadTask<ContactPersonInfo>(context, url, params, ContactPersonInfo.class,
                new BatchResultCallback(this, batchState, callback, stateList));
        task.executeOnExecutor(executor);
    }

    /**
     * Selected states are flagged in flight, so a later call cannot send them again before their
     * response arrives. A new state has lastFetchTime 0, so now minus 0 exceeds 60 s and it is
     * eligible at once.
     */
    private List<PersonState> takeFetchable(Collection<String> uidCollection) {
        registerStates(uidCollection);
        List<PersonState> states = new ArrayList<PersonState>();
        long now = System.currentTimeMillis();
        int n = pendingStates.size();
        for (int i = 0; i < n; i++) {
            PersonState state = pendingStates.get(i);
            long lastFetched = state.getLastFetchTime();
            if (now - lastFetched > REFRESH_INTERVAL_MS) {
                state.setRequestCount(0);
            }
            if (!state.isInFlight() && state.getRequestCount() < MAX_REQUESTS) {
                states.add(state);
                state.setInFlight(true);
            }
        }
        return states;
    }

    /**
     * Adds a state for each non-empty uid that is not already pending; duplicates and empty ids
     * are ignored.
     */
    private void registerStates(Collection<String> collection) {
        for (String uid : collection) {
            if (!TextUtils.isEmpty(uid)) {
                boolean found = false;
                for (int i = 0; i < pendingStates.size(); i++) {
                    PersonState ps = pendingStates.get(i);
                    if (TextUtils.equals(uid, ps.getUid())) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    PersonState ps = new PersonState();
                    ps.setUid(uid);
                    pendingStates.add(ps);
                }
            }
        }
    }

    /**
     * With no results nothing is saved and the callback is never called, so a caller gets no reply
     * when no person was found.
     */
    void saveToStore(List<ContactPersonInfo> resultList, TaskCallback callback) {
        if (resultList == null || resultList.isEmpty()) {
            return;
        }
        new SaveContactsTask(this, resultList,callback).executeOnExecutor(executor);
    }



    /**
     * On a store miss the callback fires later, and only on success, with the first person of the
     * saved batch.
     */
    public void getPerson(String uid,PersonCallback callback) {
        ContactPersonInfo cp = contactStore.getByUid(uid);
        if(cp != null)
            callback.onResult(cp);
        else {
            List<String> uids = new ArrayList<String>();
            uids.add(uid);
            fetchPersons(uids, new PersonLookupCallback(this, callback));
        }
    }

    public interface PersonCallback {
        void onResult(ContactPersonInfo person);
    }


    /**
     * Shared by all requests of one fetchPersons call: expected counts requests sent, completed
     * counts responses received, and results collects the persons found.
     */
    class BatchState {
        int expected = 0;
        int completed = 0;
        List<ContactPersonInfo> results = new ArrayList<ContactPersonInfo>();

        private BatchState() {}
    }

    /**
     * Per-uid fetch bookkeeping that takeFetchable uses to limit retries.
     */
    class PersonState {
        private String uid;
        private int requestCount;// 重复请求次数
        private long lastFetchTime;// 上一轮抓的时间
        private boolean inFlight;

        private PersonState() {}

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getRequestCount() {
            return requestCount;
        }

        public void setRequestCount(int requestCount) {
            this.requestCount = requestCount;
        }

        public boolean isInFlight() {
            return inFlight;
        }

        public void setInFlight(boolean inFlight) {
            this.inFlight = inFlight;
        }

        public long getLastFetchTime() {
            return lastFetchTime;
        }

        public void setLastFetchTime(long lastFetchTime) {
            this.lastFetchTime = lastFetchTime;
        }
    }
}
