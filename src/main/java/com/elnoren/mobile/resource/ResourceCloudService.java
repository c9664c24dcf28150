/*
 * Keeps a user's subscription and app-binding changes in step with the server through a bound
 * service whose LocalBinder forwards its sync calls to one SyncManager. Each change is written
 * locally, recorded as an RssActionHistory entry both in an in-memory queue and in HistoryDao, and
 * then sent by pushAction or processNext as an RssRequestTask. AddResultCallback deletes the
 * stored entry once the server returns status 1 or 3, and re-queues it on status 0. A full
 * collection sync is started by loadHistory or handleSyncResult; while it runs no request is sent,
 * and when it ends SyncResultCallback sends the queue and tells the SyncListeners. Guest users get
 * local changes only and no history entries, and onCreate must run before the binder is used,
 * since it sets the context, DAOs, manager and listener set.
 */
package com.elnoren.mobile.resource;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.IResourceInfo;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.app.cata.AppCache;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.rss.RssActionHistory;
import com.elnoren.mobile.rss.RssCollectionSyncTask;
import com.elnoren.mobile.rss.RssCollectionsInfo;
import com.elnoren.mobile.rss.RssRequestTask;
import com.elnoren.mobile.rss.RssStatusInfo;
import com.elnoren.mobile.rss.dao.HistoryDao;
import com.elnoren.mobile.rss.dao.RssSettingsDao;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.task.MyAsyncTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 资源同步服务
 */
public class ResourceCloudService extends Service {
    public static final String CLASS_NAME = ResourceCloudService.class.getName();

    /**
     * One binder instance is created with the service and returned to every client in onBind, so
     * all clients share the same SyncManager and queue.
     */
    private LocalBinder localBinder = new LocalBinder();

    /**
     * Created in onCreate and cleared in onDestroy; being a HashSet, a listener added twice is
     * still called once per event.
     */
    private Set<SyncListener> listeners; //监听,如果有全量同步则只有当全量同步完成后，负责通知

    private SubscriptionDao rssCollectionDao;

    private HistoryDao actionHistoryDao;

    /**
     * Holds one RssStatusInfo per owner; markSynced reads and saves it to decide whether that
     * owner's unit subscriptions were already imported into the history.
     */
    private RssSettingsDao syncStatusDao;

    private SyncManager syncManager;

    /**
     * Set to the service itself in onCreate; every DAO, session and URL call in SyncManager goes
     * through it.
     */
    private Context context;

    private final String logTag = ResourceCloudService.class.getSimpleName();

    /**
     * Last id handed out by nextTimestamp, kept so the next id is strictly larger even within the
     * same millisecond.
     */
    private long lastTimestamp = 0l;

    /**
     * Owns the pending-action queue and the two tasks. The queue mirrors HistoryDao rows this
     * process has loaded or added; an entry leaves it when a request for it starts, when it is
     * replaced by a newer entry, or when a successful sync wipes history, while the stored row
     * stays until AddResultCallback or handleSyncResult deletes it. A non-null, unfinished
     * rssCollectionSyncTask blocks both new syncs and outgoing requests.
     */
    private class SyncManager {

        private ConcurrentLinkedQueue<RssActionHistory> rssActionHistoryQueue = new ConcurrentLinkedQueue<>();

        private RssRequestTask rssRequestTask;

        /**
         * Null until the first sync; its status decides whether startSync may create a new task
         * and whether pushAction and processNext may send.
         */
        private RssCollectionSyncTask rssCollectionSyncTask;


        /**
         * Rebuilds the queue from the current user's stored history. With stored entries and a
         * listener set, it only calls onSyncStart on each listener and starts no sync; with no
         * stored entries it starts a sync with needMarkSynced true, which may import the unit's
         * subscriptions. Guests return before anything happens, so their queue stays as it was.
         */
        public void loadHistory(int bindType) {
            UserInfo userInfo = SessionManager.getInstance(context).getCurrentUser();
            if ("guest".equals(userInfo.getName())) {
                return;
            }
            // Clearing first keeps entries from being queued twice on a repeat call, since the
            // stored rows are the full list.
            rssActionHistoryQueue.clear();
            List<RssActionHistory> rssActionHistories = actionHistoryDao.listByOwner(userInfo.getId());
            if (rssActionHistories != null && rssActionHistories.size() > 0) {
                rssActionHistoryQueue.addAll(rssActionHistories);
                if (listeners != null) {
                    for (SyncListener syncListener : listeners) {
                        syncListener.onSyncStart();
                    }
                } else {
                    startSync(false, bindType);
                }
            } else {
                startSync(true, bindType);
            }
        }

        /**
         * Takes the outcome of sending the pending history. On success the stored and queued
         * history is wiped and a sync with needMarkSynced true starts; on failure the queue is
         * kept and, if the sync starts, it runs with needMarkSynced false, so SyncResultCallback
         * first applies queued deletions locally and then sends them again.
         */
        public void handleSyncResult(boolean success, int bindType) {
            if (success) {
                actionHistoryDao.deleteAll();
                rssActionHistoryQueue.clear();
                startSync(true, bindType);
            } else {
                startSync(false, bindType);
            }
        }

        /**
         * Starts a collection sync unless one is still running, in which case the call does
         * nothing. markSynced runs on every start, whatever needMarkSynced is. The third task
         * argument is the string of marked || !needMarkSynced: with needMarkSynced false it is
         * always "true"; with it true, the first sync for a new owner does the import and gives
         * "true", and later ones give "false". bindType is passed on as its decimal string.
         */
        private void startSync(boolean needMarkSynced, int bindType) {
            if (rssCollectionSyncTask == null || rssCollectionSyncTask.getStatus() == MyAsyncTask.Status.FINISHED) {
                UserInfo userInfo = SessionManager.getInstance(context).getCurrentUser();
                if ("guest".equals(userInfo.getName())) {
                    return;
                }
                boolean marked = markSynced(userInfo.getUnitId(), userInfo.getId());
                rssCollectionSyncTask = new RssCollectionSyncTask(context);
                rssCollectionSyncTask.setListener(new SyncResultCallback(needMarkSynced));
                rssCollectionSyncTask.setCollectionStore(rssCollectionDao);
                rssCollectionSyncTask.syncCollections(new String[]{userInfo.getUnitId(), userInfo.getId(), String.valueOf(marked || !needMarkSynced), bindType + ""});
            }
        }

        /**
         * Does the one-time import of the unit's subscriptions for uid. An owner with no stored
         * status gets a new record whose getFailed() is 0; 0 means not yet imported, so the import
         * runs, the value becomes 1, the record is saved and true is returned. Every later call
         * for that owner, and any call with a null syncStatusDao, returns false.
         */
        private boolean markSynced(String unit, String uid) {
            if (syncStatusDao != null) {
                RssStatusInfo status = syncStatusDao.getByOwner(uid);
                if (status == null) {
                    status = new RssStatusInfo();
                    status.setDone(1);
                    status.setFailed(0);
                    status.setLabel(uid);
                    status.setTotal(0);
                }
                if (status.getFailed() == 0) {
                    importCollections(unit, uid);
                    status.setFailed(1);
                    syncStatusDao.save(status);
                    return true;
                }
            }
            return false;
        }

        /**
         * Turns each subscription getUnitSubscriptions returns into an ADD entry, added to both
         * the queue and the stored history so it survives a restart; a null list adds nothing.
         */
        public void importCollections(String unit, String owner) {
            if (rssCollectionDao != null) {
                List<RssCollectionsInfo> subscriptions = rssCollectionDao.getUnitSubscriptions(unit, owner);
                if (subscriptions != null) {
                    for (RssCollectionsInfo rssCollectionsInfo : subscriptions) {
                        RssActionHistory rssActionHistory = new RssActionHistory();
                        rssActionHistory.setAction(RssActionHistory.ACTION_ADD);
                        rssActionHistory.setUuid(rssCollectionsInfo.getSiteId());
                        rssActionHistory.setType(rssCollectionsInfo.getResourceType());
                        rssActionHistory.setSchoolId(unit);
                        rssActionHistory.setOwner(owner);
                        rssActionHistory.setBookname(rssCollectionsInfo.getSiteName());
                        rssActionHistory.setActionType(RssActionHistory.ACTION_TYPE_SUBSCRIPION);
                        rssActionHistoryQueue.add(rssActionHistory);
                        actionHistoryDao.insert(rssActionHistory);
                    }
                }
            }
        }


        /**
         * Adds a resource for the current user. It stores it in ResourceDao with the next order
         * value, bumps the count of custom folder cfid when cfid is not -1, and then records and
         * pushes an ADD without writing to the category caches (execSave false). A null conversion
         * result does nothing.
         */
        public void addResource(IResourceInfo resourceInfo, long cfid) {
            UserInfo userInfo = SessionManager.getInstance(context).getCurrentUser();
            Resource resource = ResourceConverter.toResource(resourceInfo, userInfo);
            if (resource != null) {
                resource.setCfid(cfid);
                resource.setOrder(ResourceDao.getInstance(context).getNextOrder());
                // The existence check on owner, category id and key keeps a repeat add from
                // creating a second row, but the folder count below is still bumped and the ADD
                // still recorded.
                if (!ResourceDao.getInstance(context).existsResource(resource.getOwner(), resource.getCataid(), resource.getKey())) {
                    ResourceDao.getInstance(context).saveResource(resource);
                }
                if (cfid != -1) {//从自定义文件夹来
                    // The folder is looked up as a resource of the current user under this fixed
                    // category id with cfid as its key; if found, its subscription count goes up
                    // by one, e.g. 4 becomes 5, and the folder row is rewritten.
                    Resource folderResource = ResourceDao.getInstance(context).findResource(userInfo.getId(), "100000017", cfid + "");
                    if (folderResource != null) {//自定义文件夹更新资源数
                        FolderInfo folderInfo = ResourceConverter.toCustomFolder(folderResource);
                        folderInfo.setSubsCount(folderInfo.getSubsCount() + 1);
                        ResourceDao.getInstance(context).updateContent(ResourceConverter.folderToResource(folderInfo));
                    }
                }
                saveResource(resource, false);
            }
        }

        /**
         * Records an ADD for resource and pushes it. With execSave true the resource is first
         * inserted, only when absent, into the AppCache of its category or into SubscriptionDao,
         * depending on what ResourceConverter turns it into; any other object kind gets no local
         * write.
         */
        public void saveResource(Resource resource, boolean execSave) {
            if (execSave) {
                //保存到对应的栏目
                Object resourceObject = ResourceConverter.resourceToObject(resource);
                if (resourceObject instanceof AppInfo) {
                    AppInfo appInfo = (AppInfo) resourceObject;
                    AppCache cache = AppCache.getInstance(context, appInfo.getCataId());
                    if (!cache.existsByAidOwnerUnit(appInfo.getAid(), appInfo.getOwner(), appInfo.getUnitId())) {
                        cache.insert(appInfo);
                    }
                } else if (resourceObject instanceof RssCollectionsInfo) {
                    RssCollectionsInfo subscription = (RssCollectionsInfo) resourceObject;
                    SubscriptionDao dao = SubscriptionDao.getInstance(context);
                    if (!dao.exists(subscription.getSiteId(), subscription.getUnitId(), subscription.getOwner())) {
                        dao.insert(subscription);
                    }
                }
            }

            if (SessionManager.getInstance(context).isGuest()) {
                return;//如果是未登录的用户，则不要保存到历史记录
            }
            RssActionHistory rssActionHistory = new RssActionHistory();
            rssActionHistory.setAction(RssActionHistory.ACTION_ADD);
            rssActionHistory.setId(nextTimestamp());//以当前时间戳作为历史记录的id
            rssActionHistory.setUuid(resource.getKey());
            rssActionHistory.setActionType(RssActionHistory.ACTION_TYPE_SUBSCRIPION);
            rssActionHistory.setOwner(resource.getOwner());

            // Looks for a queued entry with the same key and the same action (ADD). If one exists
            // with the same action type, nothing new is queued and that older entry is what
            // pushAction sends; if its action type differs, it is replaced in both queue and
            // store. Because matching includes the action, a queued DEL for the key stays in place
            // beside the new ADD.
            RssActionHistory existHistory = null;
            for (RssActionHistory actionHistory : rssActionHistoryQueue) {
                if (actionHistory.getUuid().equals(rssActionHistory.getUuid()) && actionHistory.getAction() == rssActionHistory.getAction()) {
                    existHistory = actionHistory;
                    break;
                }
            }
            if (existHistory != null) {
                if (existHistory.getActionType() != rssActionHistory.getActionType()) {
                    rssActionHistoryQueue.remove(existHistory);
                    actionHistoryDao.delete(existHistory.getUuid(), existHistory.getOwner(), existHistory.getAction());
                    rssActionHistoryQueue.add(rssActionHistory);
                    actionHistoryDao.insert(rssActionHistory);
                }
            } else {
                rssActionHistoryQueue.add(rssActionHistory);
                actionHistoryDao.insert(rssActionHistory);
            }
            pushAction(resource);
        }

        /**
         * Queues an ADD for an item given by ids rather than a Resource, then sends the oldest
         * queued entry. Which fields are filled depends on type: 5 keeps cataId and the uuid, 10
         * and 0 only the uuid, and any other type copies dxid into both dxid and uuid, which is
         * how processNext later reads them.
         */
        public void addHistory(String cataId, String dxid, String uuid, int type) {
            UserInfo userInfo = SessionManager.getInstance(context).getCurrentUser();
            if ("guest".equals(userInfo.getName())) {
                return;
            }
            RssActionHistory rssActionHistory = new RssActionHistory();
            rssActionHistory.setAction(RssActionHistory.ACTION_ADD);
            rssActionHistory.setId(nextTimestamp());//以当前时间戳作为历史记录的id
            if (type == 5) {
                rssActionHistory.setCataId(cataId);
                rssActionHistory.setUuid(dxid);
                rssActionHistory.setType(5);
            } else if (type == 10 || type == 0) {
                rssActionHistory.setUuid(dxid);
                rssActionHistory.setType(type);
            } else {
                rssActionHistory.setDxid(dxid);
                rssActionHistory.setUuid(dxid);
                rssActionHistory.setType(type);
            }
            rssActionHistory.setActionType(RssActionHistory.ACTION_TYPE_SUBSCRIPION);
            rssActionHistory.setOwner(userInfo.getId());

            RssActionHistory existHistory = null;
            for (RssActionHistory actionHistory : rssActionHistoryQueue) {
                if (actionHistory.getUuid().equals(rssActionHistory.getUuid()) && actionHistory.getAction() == rssActionHistory.getAction()) {
                    existHistory = actionHistory;
                    break;
                }
            }
            if (existHistory != null) {
                if (existHistory.getActionType() != rssActionHistory.getActionType()) {
                    rssActionHistoryQueue.remove(existHistory);
                    actionHistoryDao.delete(existHistory.getUuid(), existHistory.getOwner(), existHistory.getAction());
                    rssActionHistoryQueue.add(rssActionHistory);
                    actionHistoryDao.insert(rssActionHistory);
                }
            } else {
                rssActionHistoryQueue.add(rssActionHistory);
                actionHistoryDao.insert(rssActionHistory);
            }
            // processNext polls the head of the queue, which is the oldest entry and not
            // necessarily the one recorded above.
            processNext();
        }

        /**
         * Deletes the resource's row from ResourceDao if present, then records and pushes a DEL,
         * leaving the category caches as they are.
         */
        public void removeResource(IResourceInfo resourceInfo) {
            UserInfo userInfo = SessionManager.getInstance(context).getCurrentUser();
            Resource resource = ResourceConverter.toResource(resourceInfo, userInfo);
            if (resource != null) {
                if (ResourceDao.getInstance(context).existsResource(resource.getOwner(), resource.getCataid(), resource.getKey())) {
                    ResourceDao.getInstance(context).deleteResource(resource.getOwner(), resource.getCataid(), resource.getKey());
                }
                deleteResource(resource, false);
            }
        }

        /**
         * A delete is an update with ignoreUnbinding false, so the recorded action is DEL rather
         * than REMOVE.
         */
        private void deleteResource(Resource resource, boolean execDelete) {
            updateResource(resource, execDelete, false);
        }

        /**
         * Records a DEL, or a REMOVE when ignoreUnbinding is true, for resource and pushes it.
         * With execUpdate true the matching app or subscription is first removed from its local
         * cache if present; guests get only that local removal.
         */
        private void updateResource(Resource resource, boolean execUpdate, boolean ignoreUnbinding) {
            if (execUpdate) {
                Object resourceObject = ResourceConverter.resourceToObject(resource);
                if (resourceObject instanceof AppInfo) {
                    AppInfo appInfo = (AppInfo) resourceObject;
                    AppCache cache = AppCache.getInstance(context, appInfo.getCataId());
                    if (cache.existsByAidOwnerUnit(appInfo.getAid(), appInfo.getOwner(), appInfo.getUnitId())) {
                        cache.deleteByAidOwnerUnit(appInfo.getAid(), appInfo.getOwner(), appInfo.getUnitId());
                    }
                } else if (resourceObject instanceof RssCollectionsInfo) {
                    RssCollectionsInfo subscription = (RssCollectionsInfo) resourceObject;
                    SubscriptionDao dao = SubscriptionDao.getInstance(context);
                    if (dao.exists(subscription.getSiteId(), subscription.getUnitId(), subscription.getOwner())) {
                        dao.deleteSubscription(subscription.getSiteId(), subscription.getUnitId(), subscription.getOwner());
                    }
                }
            }

            if (SessionManager.getInstance(context).isGuest()) {
                return;//如果是未登录的用户，则不要保存到历史记录
            }
            RssActionHistory rssActionHistory = new RssActionHistory();
            if (ignoreUnbinding) {
                rssActionHistory.setAction(RssActionHistory.ACTION_REMOVE);
            } else {
                rssActionHistory.setAction(RssActionHistory.ACTION_DEL);
            }
            rssActionHistory.setId(nextTimestamp());//以当前时间戳作为历史记录的id
            rssActionHistory.setUuid(resource.getKey());
            rssActionHistory.setOwner(resource.getOwner());
            rssActionHistory.setActionType(RssActionHistory.ACTION_TYPE_SUBSCRIPION);

            // Matches on key and type rather than action, and this method leaves the new entry's
            // type unset. A match is replaced when action or action type differs: e.g. an ADD
            // queued by saveResource for key K, also with type unset, is removed from queue and
            // store by id when K is deleted, and the DEL is queued instead, so only the DEL is
            // sent.
            RssActionHistory existHistory = null;
            for (RssActionHistory actionHistory : rssActionHistoryQueue) {
                if (actionHistory.getUuid().equals(rssActionHistory.getUuid()) && actionHistory.getType() == rssActionHistory.getType()) {
                    existHistory = actionHistory;
                    break;
                }
            }
            if (existHistory != null) {
                if (existHistory.getActionType() != rssActionHistory.getActionType() || existHistory.getAction() != rssActionHistory.getAction()) {
                    rssActionHistoryQueue.remove(existHistory);
                    actionHistoryDao.deleteById(existHistory.getId());
                    rssActionHistoryQueue.add(rssActionHistory);
                    actionHistoryDao.insert(rssActionHistory);
                }
            } else {
                rssActionHistoryQueue.add(rssActionHistory);
                actionHistoryDao.insert(rssActionHistory);
            }
            pushAction(resource);
        }

        /**
         * Queues a DEL for an item given by ids, then sends the oldest queued entry. Types 5, 16
         * and 17 keep only the uuid; 10 and 0 also keep cataId, which processNext needs for the
         * unbind request; other types copy dxid into both dxid and uuid.
         */
        public void deleteHistory(String cataId, String dxid, int bookType) {
            UserInfo userInfo = SessionManager.getInstance(context).getCurrentUser();
            if ("guest".equals(userInfo.getName())) {
                return;
            }
            Log.i(logTag, "delete " + dxid);
            RssActionHistory rssActionHistory = new RssActionHistory();
            rssActionHistory.setAction(RssActionHistory.ACTION_DEL);
            if (bookType == 5 || bookType == 17 || bookType == 16) {
                rssActionHistory.setUuid(dxid);
                rssActionHistory.setType(bookType);
            } else if (bookType == 10 || bookType == 0) {
                rssActionHistory.setCataId(cataId);
                rssActionHistory.setUuid(dxid);
                rssActionHistory.setType(bookType);
            } else {
                rssActionHistory.setDxid(dxid);
                rssActionHistory.setUuid(dxid);
                rssActionHistory.setType(bookType);
            }
            rssActionHistory.setId(nextTimestamp());//从一个更大的id
            rssActionHistory.setOwner(userInfo.getId());
            rssActionHistory.setActionType(RssActionHistory.ACTION_TYPE_SUBSCRIPION);

            // Same replacement rule as updateResource, matching uuid and type: a queued ADD for
            // the same item and type, e.g. from addHistory, is dropped from queue and store and
            // this DEL takes its place.
            RssActionHistory existHistory = null;
            for (RssActionHistory actionHistory : rssActionHistoryQueue) {
                if (actionHistory.getUuid().equals(rssActionHistory.getUuid()) && actionHistory.getType() == rssActionHistory.getType()) {
                    existHistory = actionHistory;
                    break;
                }
            }
            if (existHistory != null) {
                if (existHistory.getActionType() != rssActionHistory.getActionType() || existHistory.getAction() != rssActionHistory.getAction()) {
                    rssActionHistoryQueue.remove(existHistory);
                    actionHistoryDao.deleteById(existHistory.getId());
                    rssActionHistoryQueue.add(rssActionHistory);
                    actionHistoryDao.insert(rssActionHistory);
                }
            } else {
                rssActionHistoryQueue.add(rssActionHistory);
                actionHistoryDao.insert(rssActionHistory);
            }
            processNext();
        }

        /**
         * Sends the latest queued entry for the given resource and builds the URL from that
         * resource. If a sync is running, the entry stays queued and is sent after the sync.
         */
        private void pushAction(Resource resource) {
            // The loop has no break, so the last matching entry wins: with a DEL and then an ADD
            // queued for the same key, the ADD is sent and the DEL stays queued.
            RssActionHistory top = null;
            for (RssActionHistory actionHistory : rssActionHistoryQueue) {
                if (actionHistory.getUuid().equals(resource.getKey())) {
                    top = actionHistory;
                }
            }
            if (top != null) {
                if (rssCollectionSyncTask == null || rssCollectionSyncTask.getStatus() == MyAsyncTask.Status.FINISHED) {
                    // Only the queue copy is removed; the stored row stays until AddResultCallback
                    // sees status 1 or 3, so an action not yet confirmed comes back on the next
                    // loadHistory.
                    rssActionHistoryQueue.remove(top);
                    rssRequestTask = new RssRequestTask();
                    rssRequestTask.setListener(new AddResultCallback(top));
                    if (top.getAction() == RssActionHistory.ACTION_ADD) {
                        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                        pairs.add(new BasicNameValuePair("content", resource.getContent()));
                        rssRequestTask.setParams(pairs);
                        // The source value sent with an ADD is the "_source_" int of the content
                        // JSON; a missing key or unparsable content leaves it at 0.
                        int type = 0;
                        try {
                            JSONObject obj = new JSONObject(resource.getContent());
                            type = obj.optInt("_source_");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        rssRequestTask.execute(new String[]{ApiUrls.addSubscribeWithSourceUrl(resource.getOwner(), resource.getCataid(), resource.getKey(), resource.getCfid(), type)});
                    } else if (top.getAction() == RssActionHistory.ACTION_DEL) {
                        rssRequestTask.execute(new String[]{ApiUrls.cancelSubscribeWithKeyUrl(resource.getOwner(), resource.getKey(), resource.getCataid())});
                    } else if (top.getAction() == RssActionHistory.ACTION_REMOVE) {
                        rssRequestTask.execute(new String[]{ApiUrls.deleteResourcesUrl(resource.getKey(), resource.getCataid())});
                    }
                }
            }
        }

        /**
         * Sends one queued action. It drops the polled entry from memory when a sync is running,
         * and also when the guest check fails or the ids are missing.
         */
        private void processNext() {
            // Polls the oldest entry, removing it from memory before any check. An entry whose
            // action is REMOVE is dropped without a request, while its stored row remains for the
            // next loadHistory. For types other than 10 and 0, a missing cataId is sent as an
            // empty string and a missing uuid falls back to dxid.
            RssActionHistory top = rssActionHistoryQueue.poll();
            if (top != null) {
                if (rssCollectionSyncTask == null || rssCollectionSyncTask.getStatus() == MyAsyncTask.Status.FINISHED) {
                    rssRequestTask = new RssRequestTask();
                    rssRequestTask.setListener(new AddResultCallback(top));
                    // Types 10 and 0 bind or unbind by class id, taken from the uuid; every other
                    // type uses the subscribe URLs built from type, resource id and cataId.
                    int type = top.getType();
                    if (top.getAction() == RssActionHistory.ACTION_ADD) {
                        if (type == 10 || type == 0) {
                            String classId = top.getUuid();
                            UserInfo userInfo = SessionManager.getInstance(context).getCurrentUser();
                            if (!"guest".equals(userInfo.getName()) && null != classId) {
                                rssRequestTask.execute(new String[]{ApiUrls.bindAppUrl(context, classId)});
                            }
                        } else {
                            String dxid = top.getCataId();
                            if (dxid == null) {
                                dxid = "";
                            }
                            String resourceId = top.getUuid();
                            if (resourceId == null) {
                                resourceId = top.getDxid();
                            }
                            if (resourceId != null) {
                                rssRequestTask.execute(new String[]{ApiUrls.addScribeUrl(context, type, resourceId, dxid)});
                            }
                        }
                    } else if (top.getAction() == RssActionHistory.ACTION_DEL) {
                        if (type == 10 || type == 0) {
                            String classId = top.getUuid();
                            String cataid = top.getCataId();
                            UserInfo userInfo = SessionManager.getInstance(context).getCurrentUser();
                            if (!"guest".equals(userInfo.getName()) && null != classId) {
                                rssRequestTask.execute(new String[]{ApiUrls.unbindAppUrl(context, cataid, classId)});
                            }
                        } else {
                            String dxid = top.getCataId();
                            if (dxid == null) {
                                dxid = "";
                            }
                            String resourceId = top.getUuid();
                            if (resourceId == null) {
                                resourceId = top.getDxid();
                            }
                            if (resourceId != null) {
                                rssRequestTask.execute(new String[]{ApiUrls.cancelScribeUrl(context, type, resourceId, dxid)});
                            }
                        }
                    }
                }
            }
        }

        /**
         * Runs when a collection sync ends. initialSync carries startSync's needMarkSynced; when
         * it is false, each queued DEL is first applied to the local subscription store by uuid,
         * school id and owner. Then the whole queue is sent, and listeners get onSyncFinish only
         * when the result is true.
         */
        class SyncResultCallback extends AsyncTaskBase {

            private boolean initialSync = true;

            private SyncResultCallback(boolean initialSync) {
                this.initialSync = initialSync;
            }

            @Override
            public void onPostExecute(Object result) {
                boolean success = (Boolean) result;
                if (!initialSync) {
                    for (RssActionHistory rssActionHistory : rssActionHistoryQueue) {
                        if (rssActionHistory.getAction() == RssActionHistory.ACTION_DEL) {
                            rssCollectionDao.deleteSubscription(rssActionHistory.getUuid(), rssActionHistory.getSchoolId(), rssActionHistory.getOwner());
                        } else if (rssActionHistory.getAction() == RssActionHistory.ACTION_ADD) {
                        }
                    }
                }
                // Terminates because each processNext call polls exactly one entry, whether or not
                // it sends it.
                while (!rssActionHistoryQueue.isEmpty()) {
                    processNext();
                }
                if (listeners != null && success) {
                    for (SyncListener syncListener : listeners) {
                        syncListener.onSyncFinish();
                    }
                }
            }
        }

        /**
         * Handles the server status for one sent entry. Status 0 puts the entry back in the
         * in-memory queue only; 1 and 3 delete its stored row by id, so it is not resent; 2 and
         * any other value leave the row stored but out of the queue until loadHistory.
         */
        class AddResultCallback extends AsyncTaskBase {

            private RssActionHistory rssActionHistory;

            private AddResultCallback(RssActionHistory rssActionHistory) {
                this.rssActionHistory = rssActionHistory;
            }

            @Override
            public void onPostExecute(Object result) {
                int status = (Integer) result;
                switch (status) {
                    case 0:
                        rssActionHistoryQueue.add(rssActionHistory);
                        Log.i(logTag, " cloud sync add failed!");
                        break;
                    // No break: status 1 falls through to case 3 and shares its row deletion.
                    case 1:
                        Log.i(logTag, " cloud sync add success!");//从任务列表删除
                    case 3:
                        Log.i(logTag, " cloud sync add failed, already exist!");
                        actionHistoryDao.deleteById(rssActionHistory.getId());
                        break;
                    case 2:
                        Log.i(logTag, " cloud sync add failed, unlogin!");
                        break;
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return localBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The context is the service itself and must be set before RssSettingsDao is fetched with
        // it and before SyncManager uses it.
        context = this;
        rssCollectionDao = SubscriptionDao.getInstance(this);
        actionHistoryDao = HistoryDao.getInstance(this);
        syncStatusDao = RssSettingsDao.getInstance(context);
        syncManager = new SyncManager();
        listeners = new HashSet<SyncListener>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only listeners are released; the queue needs no saving, because each entry was written
        // to HistoryDao when it was queued.
        listeners.clear();
    }


    /**
     * Ids for history entries, in milliseconds and strictly increasing: if the clock reads 1000
     * and the last id was 1000, the result is 1001, and a clock that goes back also gets last + 1.
     * updateResource and AddResultCallback delete rows by this id, so two entries must not share
     * one.
     */
    private long nextTimestamp() {
        long now = System.currentTimeMillis();
        if (lastTimestamp >= now) {
            now = lastTimestamp + 1l;
        }
        lastTimestamp = now;
        return now;
    }


    /**
     * Called from SyncManager: onSyncStart when loadHistory finds stored entries, and onSyncFinish
     * after a successful sync has sent the queue.
     */
    public interface SyncListener {
        public void onSyncStart();

        public void onSyncFinish();
    }

    /**
     * Entry points for bound clients; each call runs directly in the calling thread against the
     * shared SyncManager and listener set.
     */
    public class LocalBinder extends Binder {

        public void loadHistory(int bindType) {
            syncManager.loadHistory(bindType);
        }

        public void handleSyncResult(boolean success, int bindType) {
            syncManager.handleSyncResult(success, bindType);
        }

        public void removeResource(IResourceInfo resourceInfo) {
            addResource(resourceInfo, -1);
        }

        public void addResource(IResourceInfo resourceInfo, long cfid) {
            syncManager.addResource(resourceInfo, cfid);
        }

        /**
         * execSave true also inserts into the app or subscription cache before recording the ADD.
         */
        public void saveResource(Resource resource) {
            syncManager.saveResource(resource, true);
        }

        /**
         * Removes only the ResourceDao row before recording the DEL, while deleteResource below
         * removes from the category cache instead.
         */
        public void removeResource2(IResourceInfo resourceInfo) {
            syncManager.removeResource(resourceInfo);
        }

        public void deleteResource(Resource resource) {
            syncManager.deleteResource(resource, true);
        }

        /**
         * ignoreUnbinding true records a REMOVE, sent to deleteResourcesUrl; false records a DEL.
         */
        public void updateResource(Resource resource, boolean ignoreUnbinding) {
            syncManager.updateResource(resource, true, ignoreUnbinding);
        }

        /**
         * Returns the live set, so changes made through it change who is notified.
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
}
