/*
 * Process-wide cache of live stream statuses that polls a server for the ids its LiveStatusManager
 * listeners ask for. addListener and forceRefresh call refresh, which either reschedules itself 20
 * s out or starts one worker thread that posts the ids in batches of 50, stores each batch's
 * results in statusMap and passes them to listeners. The worker reschedules the next refresh
 * through the static Handler in a finally block. Listeners whose context is reported destroyed are
 * pruned both when ids are collected and when listeners are notified.
 */
package com.elnoren.mobile.live;

import android.os.Handler;
import android.os.SystemClock;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

import com.elnoren.mobile.ApiUrls;
import com.gartetor.common.JsonParser;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

public class LiveStatusCache {
    private static final int BATCH_SIZE = 50;
    /**
     * volatile so the double-checked locking in getInstance does not hand out a partly built
     * instance.
     */
    private static volatile LiveStatusCache instance = null;
    /**
     * new Handler() binds to the looper of the thread that loads this class, and refreshTask runs
     * there.
     */
    private static Handler handler = new Handler();
    /**
     * elapsedRealtime at the start of the last fetch; a non-forced refresh within 20000 ms of it
     * only reschedules.
     */
    private long lastRefreshTime;
    private final Set<LiveStatusManager> listeners = new HashSet<LiveStatusManager>();
    /**
     * True while a worker thread is fetching; refresh does nothing while it is set, and the worker
     * clears it in finally.
     */
    boolean fetching;
    /**
     * Scheduled refreshes are not forced, so they still respect the 20 s gap.
     */
    private Runnable refreshTask = new Runnable(){
        @Override
        public void run(){
            LiveStatusCache.this.refresh(false);
        }
    };
    /**
     * Entries are only added or overwritten, never removed; lookups rely on LiveId's equals and
     * hashCode.
     */
    private final Map<LiveId, LiveStatus> statusMap = new HashMap<LiveId, LiveStatus>();
    /**
     * 20000 ms, the same 20 s gap written as a literal in refresh and scheduleRefresh.
     */
    private static final long REFRESH_INTERVAL = 20000L;

    private LiveStatusCache() {
    }

    public static LiveStatusCache getInstance() {
        if (instance == null) {
            synchronized (LiveStatusCache.class) {
                if (instance == null) {
                    instance = new LiveStatusCache();
                }
            }
        }

        return instance;
    }

    /**
     * Registering triggers a non-forced refresh, which fetches at once if the last fetch is over
     * 20 s old and otherwise reschedules.
     */
    public synchronized void addListener(LiveStatusManager listener) {
        this.listeners.add(listener);
        this.refresh(false);
    }

    public synchronized void removeListener(LiveStatusManager listener) {
        this.listeners.remove(listener);
    }

    public synchronized LiveStatus getStatus(LiveId id) {
        if (this.statusMap.containsKey(id)) {
            return this.statusMap.get(id);
        }
        return null;
    }

    /**
     * Linear scan that treats null and "" as equal on both sides, e.g. findStatus(null, "v1")
     * matches a key with streamName "" and vdoid "v1"; the first match in HashMap order wins.
     */
    public synchronized LiveStatus findStatus(String streamName, String vdoid) {
        String s = "";
        streamName = streamName == null ? s : streamName;
        vdoid = vdoid == null ? s : vdoid;

        for(Map.Entry<LiveId, LiveStatus> entry : this.statusMap.entrySet()) {
            LiveId k = entry.getKey();
            if (k != null) {
                String sn = k.getStreamName();
                sn = sn == null ? s : sn;
                String v = k.getVdoid();
                v = v == null ? s : v;
                if (StringUtils3.isEqual(streamName, sn) && StringUtils3.isEqual(vdoid, v)) {
                    return entry.getValue();
                }
            }
        }

        return null;
    }

    /**
     * Gathers ids only from listeners whose isRegistered is false, pruning null or destroyed ones
     * on the way; the set merges duplicate ids.
     */
    private synchronized Set<LiveId> collectLiveIds() {
        Set<LiveId> ids = new HashSet();
        Iterator<LiveStatusManager> it = this.listeners.iterator();

        while(it.hasNext()) {
            LiveStatusManager lsm = it.next();
            if (lsm == null || CommonUtils2.isActivityDestroyed(lsm.getContext())) {
                it.remove();
            } else if (!lsm.isRegistered()) {
                ids.addAll(lsm.getLiveIds());
            }
        }

        return ids;
    }

    /**
     * Skips the 20 s gap check but still does nothing while a fetch is running.
     */
    public void forceRefresh() {
        this.refresh(true);
    }

    final void scheduleRefresh() {
        // Removing first keeps at most one refreshTask pending, however often this is called.
        handler.removeCallbacks(this.refreshTask);
        handler.postDelayed(this.refreshTask, 20000L);
    }

    private void refresh(boolean force) {
        // Example: a non-forced call 5 s after the last fetch only reschedules, so the next
        // attempt comes 20 s from now.
        if (!force && android.os.SystemClock.elapsedRealtime() - this.lastRefreshTime < 20000L) {
            this.scheduleRefresh();
        } else if (!this.fetching) {
            // The time is stamped before fetching, so a failed or empty fetch still starts a new
            // 20 s gap.
            this.lastRefreshTime = android.os.SystemClock.elapsedRealtime();
            this.fetching = true;
            Set<LiveId> ids = this.collectLiveIds();
            // With no ids, nothing is fetched and nothing is rescheduled here.
            if (ids.isEmpty()) {
                this.fetching = false;
            } else {
                // Query the statuses in batches of BATCH_SIZE ids on a worker thread
                (new Thread(new Runnable(){
                    @Override
                    public void run() {
                        try {
                            List<LiveId> idList = new ArrayList();
                            idList.addAll(ids);
                            ids.clear();
                            int page = 1;

                            do {
                                List<LiveId> subIds;
                                // Batch bounds, e.g. for 120 ids page 1 takes 0-50, page 2 takes
                                // 50-100 and page 3 takes 100-120, and the loop ends because 120
                                // is not above 150.
                                if (idList.size() >= page * BATCH_SIZE)
                                    subIds = new ArrayList<LiveId>(idList.subList((page - 1) * BATCH_SIZE, page * BATCH_SIZE));
                                else
                                    subIds = new ArrayList<LiveId>(idList.subList((page - 1) * BATCH_SIZE, idList.size()));

                                ++page;
                                // Each batch is fetched, stored and announced before the next one
                                // starts, so listeners can get several partial updates per
                                // refresh, all on this worker thread.
                                Map<LiveId, LiveStatus> statusMap = LiveStatusCache.this.fetchStatuses(subIds);
                                LiveStatusCache.this.storeStatuses(statusMap);
                                LiveStatusCache.this.notifyListeners(statusMap);
                                // The batch is a copy, so clearing it leaves idList intact and
                                // later offsets stay valid.
                                statusMap.clear();
                                subIds.clear();
                            } while(idList.size() > (page - 1) * BATCH_SIZE);

                            idList.clear();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs even after an exception, so the flag is released and polling
                            // resumes 20 s later.
                            LiveStatusCache.this.fetching = false;
                            LiveStatusCache.this.scheduleRefresh();
                        }

                    }
                })).start();
            }
        }
    }

    /**
     * Never returns null: on an empty or non-"success" response, or on any exception, the map
     * holds only what was collected so far.
     */
    private Map<LiveId, LiveStatus> fetchStatuses(List<LiveId> ids) {
        Map<LiveId, LiveStatus> map = new HashMap();

        try {
            String url = ApiUrls.liveStatusListUrl();
            List<LiveId> filteredIds = new ArrayList();
            Iterator iterator = ids.iterator();

            while(iterator.hasNext()) {
                LiveId id = (LiveId)iterator.next();
                if (id != null) {
                    filteredIds.add(id);
                }
            }

            MultipartEntity entity = new MultipartEntity();
            // The non-null ids go as one JSON array in a UTF-8 multipart part named data.
            entity.addPart("data", new StringBody(JsonParser.getInstance().toJson(filteredIds), Charset.forName("UTF-8")));
            String result = HttpUtils2.postMultipart(url, entity);
            LiveStatusResult lsr = null;
            if (!StringUtils3.isEmpty(result)) {
                lsr = JsonParser.getInstance().fromJson(result, LiveStatusResult.class);
            }

            if (lsr != null && StringUtils3.isEqual(lsr.getMessage(), "success") && lsr.getData() != null && !lsr.getData().isEmpty()) {
                Iterator statusIterator = lsr.getData().iterator();

                while(statusIterator.hasNext()) {
                    LiveStatus status = (LiveStatus)statusIterator.next();
                    if (status != null) {
                        // Keys are rebuilt from each status's own streamName and vdoid, so results
                        // are matched by value, not by the request objects.
                        LiveId id = new LiveId();
                        id.setStreamName(status.getStreamName());
                        id.setVdoid(status.getVdoid());
                        map.put(id, status);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return map;
    }

    private synchronized void storeStatuses(Map<LiveId, LiveStatus> statuses) {
        statusMap.putAll(statuses);
    }

    /**
     * Applies one local change at once and notifies listeners with a one-entry map on the caller's
     * thread.
     */
    public synchronized void updateStatus(LiveId id, LiveStatus status) {
        this.statusMap.put(id, status);
        Map<LiveId, LiveStatus> changes = new HashMap();
        changes.put(id, status);
        notifyListeners(changes);
    }

    /**
     * Called from the fetch worker as well as from updateStatus, so updateStatuses may run off the
     * main thread.
     */
    private synchronized void notifyListeners(Map<LiveId, LiveStatus> statuses) {
        Iterator<LiveStatusManager> it = this.listeners.iterator();

        while(it.hasNext()) {
            LiveStatusManager lsm = it.next();
            if (lsm == null || CommonUtils2.isActivityDestroyed(lsm.getContext())) {
                it.remove();
            } else {
                lsm.updateStatuses(statuses);
            }
        }

    }
}
