/*
 * Keeps a user's subscription changes in step with a server. Clients bound through LocalBinder
 * record add and delete actions, which CloudSync stores through HistoryDao and also holds in an
 * in-memory queue. Queued actions go out as web requests, one per processNext call, and only while
 * no collection sync task is running. When a sync ends, its callback drains the queue and tells
 * the registered SyncListeners. A sync is started by handleSyncResult, or by refreshFromDb when
 * nothing is stored, and the first sync for each owner also queues that owner's local
 * subscriptions as add actions. Everything relies on onCreate having built the DAOs, the CloudSync
 * instance and the listener set.
 */
package com.elnoren.mobile.rss;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.rss.dao.HistoryDao;
import com.elnoren.mobile.rss.dao.RssSettingsDao;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.task.MyAsyncTask;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RssCloudService extends Service {
    public static final String CLASS_NAME = RssCloudService.class.getName();
    /**
     * Local subscription store: the first sync for an owner reads from it, it is handed to each
     * sync task, and the sync callback deletes from it.
     */
    private SubscriptionDao collectionsDao;
    /**
     * Durable copy of the pending actions, filled as actions are queued, so that refreshFromDb can
     * reload whatever was not sent.
     */
    private HistoryDao historyDao;
    /**
     * Per-owner sync state, read by initializeOnce so that the first upload of local subscriptions
     * runs only once for each owner.
     */
    private RssSettingsDao syncStateDao;
    private Context context;
    private CloudSync cloudSync;
    /**
     * Shared with binder clients through getListeners; created in onCreate and emptied in
     * onDestroy.
     */
    private Set<SyncListener> listeners;

    @Override
    public IBinder onBind(Intent intent) {
        // The same LocalBinder is returned for every bind, and clients call its methods directly,
        // which works only within this process.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        collectionsDao = SubscriptionDao.getInstance(this);
        historyDao = HistoryDao.getInstance(this);
        syncStateDao = RssSettingsDao.getInstance(context);
        cloudSync = new CloudSync();
        listeners = new HashSet<SyncListener>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, a sync that is still running finishes with an empty set and reaches no
        // client listener.
        listeners.clear();
    }

    private LocalBinder binder = new LocalBinder();
    private final String tag = RssCloudService.class.getSimpleName();

    public class LocalBinder extends Binder {

        public void refresh(int cloudsync) {
            cloudSync.refreshFromDb(cloudsync);
        }

        public void handleSync(boolean success, int cloudsync) {
            cloudSync.handleSyncResult(success, cloudsync);
        }

        public void addAction(String cataId, String uuid, String dxid, int type) {
            cloudSync.recordAdd(cataId, uuid, dxid, type);
        }

        public void deleteByDxid(String dxid, int type) {
            // Passes an empty cataId and uses the dxid as the uuid; for types 10 and 0 this empty
            // cataId later becomes the app id in the unbind URL.
            cloudSync.recordDelete("", dxid, type);
        }

        public void deleteAction(String cataId, String uuid, int type) {
            cloudSync.recordDelete(cataId, uuid, type);
        }

        /**
         * Returns the live set, so changes a caller makes to it decide who is notified.
         */
        public Set<SyncListener> getListeners() {
            return listeners;
        }

        public void addListener(SyncListener listener) {
            listeners.add(listener);
        }

        public void removeListener(SyncListener listener) {
            listeners.remove(listener);
        }
    }

    /**
     * Last id handed out by nextActionId; adds and deletes draw on this one shared sequence.
     */
    private long lastActionId = 0;

    // Time-based id that is strictly increasing between calls
    private long nextActionId() {
        long actionId = System.currentTimeMillis();
        // If the clock has not moved past the last id (for example last 1000 and now 1000, or 998
        // after the clock stepped back), the new id becomes 1001.
        if (lastActionId >= actionId) {
            actionId = lastActionId + 1;
        }
        lastActionId = actionId;
        return actionId;
    }

    private class CloudSync {
        /**
         * Actions waiting to be sent, oldest first; each also sits in historyDao until a request
         * result deletes it or a successful sync clears storage.
         */
        private ConcurrentLinkedQueue<RssActionHistory> pendingActions;
        /**
         * Non-null and not FINISHED while a collection sync runs; startSync and processNext hold
         * back on it, and the sync callback sets it to null.
         */
        private RssCollectionSyncTask syncTask;
        /**
         * Holds only the request started most recently; earlier requests keep running with their
         * own callbacks.
         */
        private RssRequestTask actionTask;

        public CloudSync() {
            pendingActions = new ConcurrentLinkedQueue<RssActionHistory>();
        }

        public void refreshFromDb(int cloudsync) {
            UserInfo user = SessionManager.getInstance(context).getCurrentUser();
            if ("guest".equals(user.getName())) {
                return;
            }

            // Replaces the in-memory queue with this owner's stored actions; queued entries of any
            // other owner leave memory but stay stored.
            pendingActions.clear();
            List<RssActionHistory> list = historyDao.getAllByOwner(user.getId());
            // With stored actions and a listener set present, only onSyncStarted is sent and no
            // task starts here; with no stored actions, a refresh sync begins at once.
            if (list != null && list.size() > 0) {
                pendingActions.addAll(list);
                if (listeners != null) {
                    for (SyncListener listener : listeners) {
                        listener.onSyncStarted();
                    }
                } else {
                    startSync(false, cloudsync);
                }
            } else {
                startSync(true, cloudsync);
            }
        }

        public void handleSyncResult(boolean success, int cloudsync) {
            // On success all stored actions are deleted and the queue is emptied before a refresh
            // sync; on failure they are kept, and a non-refresh sync runs whose callback applies
            // pending deletes locally.
            if (success) {
                historyDao.deleteAll();
                pendingActions.clear();
                startSync(true, cloudsync);
            } else {
                startSync(false, cloudsync);
            }
        }

        private void startSync(boolean refresh, int cloudsync) {
            // Only one sync runs at a time; a call made while the task is unfinished is dropped,
            // not queued.
            if (syncTask != null && syncTask.getStatus() != MyAsyncTask.Status.FINISHED) {
                return;
            }

            UserInfo user = SessionManager.getInstance(context).getCurrentUser();
            if ("guest".equals(user.getName())) {
                return;
            }

            // Runs before the task is built, because it may queue the local subscriptions that the
            // sync callback later sends.
            boolean force = initializeOnce(user.getUnitId(), user.getId());
            syncTask = new RssCollectionSyncTask(context);
            syncTask.setListener(new CloudSyncCallback(refresh));
            syncTask.setCollectionStore(collectionsDao);
            // The third argument is "true" when the first upload was just queued or this is not a
            // refresh: force false with refresh true gives "false", and refresh false gives
            // "true".
            syncTask.execute(new String[]{user.getUnitId(), user.getId(), String.valueOf(force ? true : !refresh), cloudsync + ""});
        }

        private boolean initializeOnce(String unitId, String owner) {
            if (syncStateDao != null) {
                RssStatusInfo status = syncStateDao.getSyncState(owner);
                if (status == null) {
                    status = new RssStatusInfo();
                    status.setDone(1);
                    status.setFailed(0);
                    status.setLabel(owner);
                    status.setTotal(0);
                }

                // A failed value of 0, including the fresh status built above, means this owner's
                // subscriptions have not been queued; it is set to 1 and saved, so later calls
                // return false.
                if (status.getFailed() == 0) {
                    enqueueCollections(unitId, owner);
                    status.setFailed(1);
                    syncStateDao.saveSyncState(status);
                    return true;
                }
            }

            return false;
        }

        public void enqueueCollections(String unitId, String owner) {
            if (collectionsDao == null) {
                return;
            }

            List<RssCollectionsInfo> collections = collectionsDao.getUnitSubscriptions(unitId, owner);
            if (collections != null) {
                for (RssCollectionsInfo collectionsInfo : collections) {
                    // Each local site becomes an add action with its resource type, unit and
                    // owner, and is both queued and stored.
                    RssActionHistory history = new RssActionHistory();
                    history.setAction(RssActionHistory.ACTION_ADD);
                    history.setUuid(collectionsInfo.getSiteId());
                    history.setType(collectionsInfo.getResourceType());
                    history.setSchoolId(unitId);
                    history.setOwner(owner);
                    history.setBookname(collectionsInfo.getSiteName());
                    history.setActionType(RssActionHistory.ACTION_TYPE_SUBSCRIPION);

                    pendingActions.add(history);
                    historyDao.insert(history);
                }
            }
        }

        class AddHistoryCallback extends AsyncTaskBase {
            private RssActionHistory history;

            private AddHistoryCallback(RssActionHistory history) {
                this.history = history;
            }

            @Override
            public void onPostExecute(Object result) {
                // The result must be a non-null Integer. Status 1 runs on into the code for 3, so
                // both delete the stored record and it is not resent. Status 2 leaves it stored,
                // and 0 puts it back on the in-memory queue while it stays stored.
                int status = (Integer) result;
                switch (status) {
                    case 1:
                        Log.i(tag, " cloud sync add success!");
                    case 3:
                        Log.i(tag, " cloud sync add failed, already exist!");
                        historyDao.deleteById(history.getId());
                        break;
                    case 2:
                        Log.i(tag, " cloud sync add failed, unlogin!");
                        break;
                    case 0:
                        pendingActions.add(history);
                        Log.i(tag, " cloud sync add failed!");
                }
            }
        }

        public void recordAdd(String cataId, String uuid, String dxid, int type) {
            UserInfo user = SessionManager.getInstance(context).getCurrentUser();
            if ("guest".equals(user.getName())) {
                return;
            }

            RssActionHistory history = new RssActionHistory();
            history.setAction(RssActionHistory.ACTION_ADD);
            // Ids come from the shared increasing sequence, so within this service a later action
            // has a larger id.
            history.setId(nextActionId());

            // The type decides which fields carry the key: 5 keeps cataId and uuid, 10 and 0 keep
            // only uuid, and any other type copies uuid into dxid as well.
            if (type == 5) {
                history.setCataId(cataId);
                history.setUuid(uuid);
                history.setType(5);
            } else if (type == 10 || type == 0) {
                history.setUuid(uuid);
                history.setType(type);
            } else {
                history.setDxid(uuid);
                history.setUuid(uuid);
                history.setType(type);
            }

            history.setActionType(RssActionHistory.ACTION_TYPE_SUBSCRIPION);
            history.setOwner(user.getId());
            RssActionHistory existRecord = null;
            // Duplicates match on uuid and action only, so an add of the same uuid under another
            // type counts as the same action; when the match has the same action type, the new
            // record is dropped and the old one is kept.
            for (RssActionHistory record : pendingActions) {
                if (record.getUuid().equals(history.getUuid()) && record.getAction() == history.getAction()) {
                    existRecord = record;
                    break;
                }
            }

            if (existRecord != null) {
                if (existRecord.getActionType() != history.getActionType()) {
                    pendingActions.remove(existRecord);
                    // The old record is removed from storage by uuid, owner and action rather than
                    // by id.
                    historyDao.deleteByUuid(existRecord.getUuid(), existRecord.getOwner(), existRecord.getAction());
                    pendingActions.add(history);
                    historyDao.insert(history);
                }
            } else {
                pendingActions.add(history);
                historyDao.insert(history);
            }

            // Tries to send at once; while a sync runs, the record stays queued for the sync
            // callback to send.
            processNext();
        }

        public void recordDelete(String cataId, String uuid, int type) {
            UserInfo user = SessionManager.getInstance(context).getCurrentUser();
            if ("guest".equals(user.getName())) {
                return;
            }

            Log.i(tag, "delete " + uuid);
            RssActionHistory history = new RssActionHistory();
            history.setAction(RssActionHistory.ACTION_DEL);

            // Deletes fill the key fields differently from adds: 5, 17 and 16 keep only uuid, 10
            // and 0 keep cataId and uuid, and others copy uuid into dxid.
            if (type == 5 || type == 17 || type == 16) {
                history.setUuid(uuid);
                history.setType(type);
            } else if (type == 10 || type == 0) {
                history.setCataId(cataId);
                history.setUuid(uuid);
                history.setType(type);
            } else {
                history.setDxid(uuid);
                history.setUuid(uuid);
                history.setType(type);
            }
            history.setId(nextActionId());
            history.setOwner(user.getId());
            history.setActionType(RssActionHistory.ACTION_TYPE_SUBSCRIPION);

            RssActionHistory existRecord = null;
            // Duplicates are matched on uuid, type and action here.
            for (RssActionHistory record : pendingActions) {
                if (record.getUuid().equals(history.getUuid()) && record.getType() == history.getType()
                        && record.getAction() == history.getAction()) {
                    existRecord = record;
                    break;
                }
            }

            if (existRecord != null) {
                if (existRecord.getActionType() != history.getActionType()) {
                    pendingActions.remove(existRecord);
                    // Unlike recordAdd, the replaced record is removed from storage by its own id.
                    historyDao.deleteById(existRecord.getId());
                    pendingActions.add(history);
                    historyDao.insert(history);
                }
            } else {
                pendingActions.add(history);
                historyDao.insert(history);
            }

            processNext();
        }

        /**
         * Sends one pending action. The action leaves the queue only when no sync is running;
         * otherwise it stays queued and stored for later.
         */
        private void processNext() {
            RssActionHistory history = pendingActions.peek();
            if (history == null) {
                return;
            }

            if (syncTask != null && syncTask.getStatus() != MyAsyncTask.Status.FINISHED) {
                return;
            }
            // Taken off the queue before the request is built, so each call consumes exactly one
            // action even when it ends up sending nothing.
            pendingActions.remove(history);

            actionTask = new RssRequestTask();
            // The callback keeps the record, so the result can delete it from storage or queue it
            // again.
            actionTask.setListener(new AddHistoryCallback(history));

            int type = history.getType();
            if (history.getAction() == RssActionHistory.ACTION_ADD) {
                // Types 10 and 0 use the app bind URL with uuid as its dxid argument; other types
                // use the subscribe URL, with cataId defaulting to empty and uuid falling back to
                // dxid.
                if (type == 10 || type == 0) {
                    String dxid = history.getUuid();
                    UserInfo user = SessionManager.getInstance(context).getCurrentUser();
                    if ("guest".equals(user.getName())) {
                        // Returning here, or having no key below, drops the action from the queue
                        // without a request; it stays stored, and refreshFromDb would load it
                        // again.
                        return;
                    }
                    if (dxid != null) {
                        actionTask.executeRequest(new String[]{ApiUrls.boundAppsDefaultUrl(context, dxid)});
                    }
                } else {
                    String cataId = history.getCataId();
                    if (cataId == null) {
                        cataId = "";
                    }

                    String uuid = history.getUuid();
                    if (uuid == null) {
                        uuid = history.getDxid();
                    }

                    if (uuid != null) {
                        actionTask.executeRequest(new String[]{ApiUrls.addScribeUrl(context, type, uuid, cataId)});
                    }
                }
            } else if (history.getAction() == RssActionHistory.ACTION_DEL) {
                if (type == 10 || type == 0) {
                    String dxid = history.getUuid();
                    String appId = history.getCataId();
                    UserInfo user = SessionManager.getInstance(context).getCurrentUser();
                    if ("guest".equals(user.getName())) {
                        return;
                    }

                    if (dxid != null) {
                        // The unbind URL takes cataId as the app id and uuid as the dxid;
                        // deleteByDxid leaves that cataId empty.
                        actionTask.executeRequest(new String[]{ApiUrls.unbindAppUrl(context, appId, dxid)});
                    }
                } else {
                    String cataId = history.getCataId();
                    if (cataId == null) {
                        cataId = "";
                    }

                    String uuid = history.getUuid();
                    if (uuid == null) {
                        uuid = history.getDxid();
                    }

                    if (uuid != null) {
                        actionTask.executeRequest(new String[]{ApiUrls.cancelScribeUrl(context, type, uuid, cataId)});
                    }
                }
            }
        }

        class CloudSyncCallback extends AsyncTaskBase {
            /**
             * False for a non-refresh sync, whose end applies pending deletes to the local
             * subscriptions.
             */
            private boolean refresh = true;

            private CloudSyncCallback(boolean refresh) {
                this.refresh = refresh;
            }

            @Override
            public void onPostExecute(Object result) {
                // The sync has ended, so queued actions may be sent now.
                syncTask = null;
                // The task result must be a non-null Boolean; it decides only whether listeners
                // hear onSyncFinished.
                boolean status = (Boolean) result;
                // After a non-refresh sync, each pending delete also removes the matching local
                // subscription, matched on uuid, schoolId and owner.
                if (!refresh) {
                    for (RssActionHistory record : pendingActions) {
                        if (record.getAction() == RssActionHistory.ACTION_DEL) {
                            collectionsDao.deleteSubscription(record.getUuid(), record.getSchoolId(), record.getOwner());
                        } else if (record.getAction() == RssActionHistory.ACTION_ADD) {
                        }
                    }
                }

                // With syncTask now null, each processNext call removes and sends one action until
                // the queue is empty, so several requests can be in flight at once.
                while (!pendingActions.isEmpty()) {
                    processNext();
                }

                if (listeners != null && status) {
                    for (SyncListener listener : listeners) {
                        listener.onSyncFinished();
                    }
                }
            }
        }
    }


    /**
     * onSyncStarted is sent by refreshFromDb when it loads stored actions; onSyncFinished is sent
     * after a sync task whose result is true.
     */
    public interface SyncListener {
        void onSyncStarted();

        void onSyncFinished();
    }
}
