/*
 * Coordinates a user's resource folders: it starts background requests and database reads, and
 * routes their results back through its Handler. Each request method checks the session and
 * switches to the application context. It builds a multipart form where needed, calls onStarted
 * and starts a thread running a task, and that task later posts a notifier to handler which calls
 * onResult. Folder and load listeners are shared sets the tasks walk; observers hear about changes
 * only when a caller invokes a notify method. Static helpers build and search the in-memory folder
 * tree.
 */
package com.elnoren.mobile.resource;

import android.content.Context;
import android.os.Handler;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.cache.SubjectResourceDao;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.Result;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;

import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

public class ResourceManager3 {
    private static ResourceManager3 instance;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * first calls getInstance. Every task posts its notifier here, and that is how results leave
     * the worker threads.
     */
    Handler handler = new Handler();
    /**
     * Iterated by FolderLoadTask3 on its worker thread to pick the listeners to notify. Being a
     * HashSet, it ignores duplicates and gives no fixed notification order.
     */
    Set<FolderListener2> folderListeners = new HashSet<>();
    /**
     * Iterated by LoadFoldersTask after the fetch completes; the same duplicate and ordering rules
     * as folderListeners apply.
     */
    Set<LoadListener> loadListeners = new HashSet<>();
    /**
     * Only the notify methods read this set; none of the background tasks touch it.
     */
    private Set<ResourceObserver> observers = new HashSet<>();

    private ResourceManager3() {
    }

    /**
     * Creates the manager on the first call and returns that same instance on every later call.
     */
    public static ResourceManager3 getInstance() {
        if (instance == null) {
            instance = new ResourceManager3();
        }
        return instance;
    }

    /**
     * Builds a detached root for the folder tree. Its cataid is the same value buildResourceTree
     * and findResource test to recognise folders, so this root is expanded and searched like any
     * other folder. Its content is the JSON form of a FolderInfo, which is what the folder-info
     * lookups read for the root.
     */
    public static Resource createRootResource() {
        Resource root = new Resource();
        root.setCataid("100000017");
        root.setCfid(-2);//虚拟节点

        FolderInfo folderInfo = new FolderInfo();
        folderInfo.setCfid(-1);//真实的根节点
        folderInfo.setFolderName("根目录");

        root.setContent(JsonParser.getInstance().toJson(folderInfo));
        return root;
    }

    /**
     * Refreshes from the local database, not the server. Listeners get onPrepare synchronously on
     * the calling thread; FolderLoadTask3 then runs on a new thread, and each listener later
     * receives onFoldersLoaded through handler. When context is null or no user is logged in it
     * returns at once, and onPrepare is not called either.
     */
    public void refreshFolders(Context context, boolean isRefresh) {
        if (context == null || !SessionManager.getInstance(context).isLoggedIn()) {
            return;
        }

        for (FolderListener2 l : folderListeners) {
            if (l != null) l.onPrepare();
        }

        // The worker is given the application context, so it does not hold on to the caller's
        // context.
        Context appContext = context.getApplicationContext();
        UserInfo userInfo = SessionManager.getInstance(context).getCurrentUser();
        new Thread(new FolderLoadTask3(this, appContext, userInfo, isRefresh)).start();
    }

    /**
     * Fetches the folder list from the server. Listeners are told onLoadStart before the thread
     * starts, and the same null-context and login checks as refreshFolders apply. The Result
     * created here belongs to the LoadFoldersTask, which fills it and then shares it with every
     * success or error notifier.
     */
    public void loadSubjectFolders(Context context) {
        if (context == null || !SessionManager.getInstance(context).isLoggedIn()) {
            return;
        }

        Context appContext = context.getApplicationContext();
        for (LoadListener l : loadListeners) {
            if (l != null) l.onLoadStart();
        }

        UserInfo userInfo = SessionManager.getInstance(context).getCurrentUser();
        String url = ApiUrls.selfBuiltIndexUrl(userInfo.getPuid());
        Result result = new Result();
        new Thread(new LoadFoldersTask(this, url, appContext, result, userInfo)).start();
    }

    /**
     * Called by LoadFoldersTask on its worker thread. A JSON "result" of 1 means success: every
     * entry of channelList becomes a Resource owned by the user, the user's stored rows are
     * replaced with them and read back, and result gets status 1, the "msg" text and the list. Any
     * other value gives status 0 with "errorMsg"; a parse failure gives status 0 with a message
     * from CommonUtils2.
     */
    void parseFolderList(Context context, UserInfo userInfo, Result result) {
        String rawData = result.getRawData();
        try {
            JSONObject jObj = new JSONObject(rawData);

            // optInt returns 0 when the key is missing or not a number, so such a response takes
            // the failure branch.
            int status = jObj.optInt("result");
            if (status == 1) {
                List<Resource> data = new ArrayList<>();
                JSONArray jChapterArray = jObj.optJSONArray("channelList");
                // A missing channelList still counts as success and replaces the stored rows with
                // an empty list.
                if (jChapterArray != null) {
                    for (int i = 0; i < jChapterArray.length(); i++) {
                        Resource resource = ChannelParser.parseResource(jChapterArray.optJSONObject(i));
                        resource.setOwner(userInfo.getId());
                        data.add(resource);
                    }
                }

                // With a null context nothing is stored, and the freshly parsed list is returned
                // as it is.
                if (context != null) {
                    //将数据库清空并存入数据库
                    SubjectResourceDao dao = new SubjectResourceDao(context);
                    dao.replaceAll(userInfo.getId(), data);
                    //数据返回也统一成待数据库查询出来的结果
                    List<Resource> all = dao.findAllByUser(userInfo.getId());
                    data.clear();
                    data.addAll(all);
                }

                result.setStatus(1);
                result.setMessage(jObj.optString("msg"));
                result.setData(data);
            } else {
                result.setStatus(0);
                result.setMessage(jObj.optString("errorMsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(0);
            result.setMessage(CommonUtils2.getDataErrorMessage(context, e));
        }
    }

    /**
     * Recursively turns the flat list into a tree below root. Each call moves every item whose
     * cfid equals the cfid of the FolderInfo read from root into root's child list, sets the
     * item's parent and removes it from all. It then recurses only into children whose cataid
     * marks them as folders. Example: under a root whose FolderInfo cfid is -1, item A with cfid
     * -1 is attached first; if A is a folder whose FolderInfo cfid is 5, item B with cfid 5 is
     * then attached to A. Whatever is left in all afterwards had no matching parent.
     */
    public static void buildResourceTree(Resource root, List<Resource> all) {
        List<Resource> subResources = new ArrayList<>();
        for (Resource resource : all) {
            if (resource.getCfid() == ResourceUtils.getFolderInfo(root).getCfid()) {
                resource.setParent(root);
                subResources.add(resource);
            }
        }
        root.setSubResource(subResources);
        // Removing matched items shrinks all, so deeper levels scan fewer entries and no item is
        // attached to two parents.
        all.removeAll(subResources);

        for (Resource resource : subResources) {
            if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
                buildResourceTree(resource, all);
            }
        }
    }

    /**
     * 找到当前资源的根节点
     *
     * @param current 当前资源
     * @return 当前资源的根节点
     */
    public static Resource findRootResource(Resource current) {
        // Follows parent links upward; a node with no parent is returned unchanged.
        if (current.getParent() != null) {
            return findRootResource(current.getParent());
        }
        return current;
    }

    /**
     * 从树状结构的资源中查找指定资源
     */
    public static Resource findResource(Resource root, String cataId, String objectId) {
        // Breadth-first search that queues only the start node and folders. Each dequeued node's
        // children are tested as they are listed, so a match among a node's children is returned
        // before any deeper folder is opened. Both cataid and key must equal the arguments; null
        // is returned when nothing matches.
        Queue queue = new ArrayDeque();
        Resource temp = null;
        queue.add(root);
        while (queue.size() != 0) {
            temp = (Resource) queue.poll();
            // In practice only the start node is decided by this check, because every other queued
            // node was already tested as a child before it was queued.
            if (StringUtils3.isEqual(temp.getCataid(), cataId) && StringUtils3.isEqual(temp.getKey(), objectId)) {
                return temp;
            }

            if (temp.getSubResource() != null) {
                for (Object o : temp.getSubResource()) {
                    temp = (Resource) o;
                    if (StringUtils3.isEqual(temp.getCataid(), cataId) && StringUtils3.isEqual(temp.getKey(), objectId)) {
                        return temp;
                    }

                    if (StringUtils3.isEqual(temp.getCataid(), "100000017")) {
                        //如果是文件夹则入队查找
                        queue.add(temp);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Adding the same listener twice has no effect, because the set keeps one entry.
     */
    public void addFolderListener(FolderListener2 l) {
        folderListeners.add(l);
    }

    public void addLoadListener(LoadListener l) {
        loadListeners.add(l);
    }

    public void removeFolderListener(FolderListener2 l) {
        folderListeners.remove(l);
    }

    public void removeLoadListener(LoadListener l) {
        loadListeners.remove(l);
    }

    /**
     * Requests one resource through a URL built from its key. onStarted runs on the caller's
     * thread before the LoadResourceTask thread starts. Nothing happens when the user is not
     * logged in. context must not be null, because the session check uses it directly.
     */
    public void loadResource(Context context, Resource resource, ResultCallback callback) {
        if (SessionManager.getInstance(context).isLoggedIn()) {
            context = context.getApplicationContext();
            String url = ApiUrls.deleteFolderOrSubjectUrl(resource.getKey());
            if (callback != null) callback.onStarted(resource);
            new Thread(new LoadResourceTask(this, context, url, callback, resource)).start();
        }
    }

    /**
     * Synchronous on the caller's thread. The request methods here never call the notify methods,
     * so callers decide when observers hear about a change.
     */
    public void notifyResourceAdded(Resource resource) {
        for (ResourceObserver l : observers) {
            if (l != null) {
                l.onResourceAdded(resource);
            }
        }
    }

    /**
     * Moves resources into folder with one batch request whose form parts are the folder's cfid,
     * the comma-joined resource keys as ids, and the user's puid as creatorId. onStarted(folder)
     * runs before the thread starts, and onResult later also receives the folder. If building the
     * form throws, the exception is printed and neither onStarted nor the task runs, so the
     * callback hears nothing.
     */
    public void addResourcesToFolder(Context context, Resource folder, List<Resource> resources, ResultCallback callback) {
        if (SessionManager.getInstance(context).isLoggedIn()) {
            Context appContext = context.getApplicationContext();
            String url = ApiUrls.selfBuiltBatchMoveUrl();
            UserInfo userInfo = SessionManager.getInstance(context).getCurrentUser();

            try {
                int size = resources.size();
                String keys = "";
                for (int i = 0; i < size; i++) {
                    Resource childResource = resources.get(i);
                    // Joins keys with commas and no trailing comma: keys K1, K2 and K3 give
                    // "K1,K2,K3". An empty list gives an empty string, and the request is still
                    // sent.
                    keys = (i == size - 1) ? (keys + childResource.getKey()) : (keys + childResource.getKey() + ",");
                }

                MultipartEntity entity = new MultipartEntity();
                entity.addPart("cfid", new StringBody("" + ResourceUtils.getFolderInfo(folder).getCfid(), Charset.forName("UTF-8")));
                entity.addPart("ids", new StringBody(keys, Charset.forName("UTF-8")));
                entity.addPart("creatorId", new StringBody(userInfo.getPuid(), Charset.forName("UTF-8")));

                if (callback != null) callback.onStarted(folder);
                new Thread(new AddResourcesTask(this, appContext, url, entity, callback, folder)).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Like the other notify methods, this calls every observer in turn on the caller's thread.
     */
    public void notifyResourcesMoved(Resource folder, List<Resource> removedResources) {
        for (ResourceObserver l : observers) {
            if (l != null) {
                l.onResourcesMoved(folder, removedResources);
            }
        }
    }

    /**
     * The observer receives both the old and the new resource, so it can find the old one and swap
     * in the new.
     */
    public void notifyResourceUpdated(Resource old, Resource newRes) {
        for (ResourceObserver l : observers) {
            if (l != null) {
                l.onResourceUpdated(old, newRes);
            }
        }
    }

    /**
     * Deletes resources in one request whose only form part is ids, the keys joined as in
     * addResourcesToFolder. onStarted and the later onResult both receive null as the resource. A
     * failure while building the form is printed and the request is not sent.
     */
    public void deleteResources(Context context, List<Resource> resources, ResultCallback callback) {
        if (SessionManager.getInstance(context).isLoggedIn()) {
            context = context.getApplicationContext();

            String url = ApiUrls.batchDeleteSelfBuiltUrl();
            try {
                int size = resources.size();
                String keys = "";
                for (int i = 0; i < size; i++) {
                    Resource childResource = resources.get(i);
                    keys = (i == size - 1) ? (keys + childResource.getKey()) : (keys + childResource.getKey() + ",");
                }

                MultipartEntity entity = new MultipartEntity();
                entity.addPart("ids", new StringBody(keys, Charset.forName("UTF-8")));

                if (callback != null) callback.onStarted(null);
                new Thread(new DeleteResourcesTask(this, context, url, entity, callback)).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void notifyResourcesRemoved(List<Resource> removedResources) {
        for (ResourceObserver l : observers) {
            if (l != null) {
                l.onResourcesRemoved(removedResources);
            }
        }
    }

    /**
     * Uses the same form, key joining and callback pattern as deleteResources, but sends the
     * request to the URL from ApiUrls.backSortUrl through RecycleResourcesTask.
     */
    public void recycleResources(Context context, List<Resource> resources, ResultCallback callback) {
        if (SessionManager.getInstance(context).isLoggedIn()) {
            context = context.getApplicationContext();

            String url = ApiUrls.backSortUrl();

            try {
                int size = resources.size();
                String keys = "";
                for (int i = 0; i < size; i++) {
                    Resource childResource = resources.get(i);
                    keys = (i == size - 1) ? (keys + childResource.getKey()) : (keys + childResource.getKey() + ",");
                }

                MultipartEntity entity = new MultipartEntity();
                entity.addPart("ids", new StringBody(keys, Charset.forName("UTF-8")));

                if (callback != null) callback.onStarted(null);
                new Thread(new RecycleResourcesTask(this, context, url, entity, callback)).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls onCleared on every registered observer, synchronously on the caller's thread.
     */
    public void notifyObserversReset() {
        for (ResourceObserver l : observers) {
            if (l != null) {
                l.onCleared();
            }
        }
    }

    /**
     * Sends creatorId, the folder's cfid and the resource key as id to the URL from
     * ApiUrls.topsignUrl. The callback receives the resource both on start and on result. A
     * form-building failure is printed, and then no callback runs.
     */
    public void modifyResource(Context context, Resource folder, Resource resource, ResultCallback callback) {
        if (SessionManager.getInstance(context).isLoggedIn()) {
            Context appContext = context.getApplicationContext();
            String url = ApiUrls.topsignUrl();
            UserInfo userInfo = SessionManager.getInstance(context).getCurrentUser();

            try {
                MultipartEntity entity = new MultipartEntity();
                entity.addPart("creatorId", new StringBody(userInfo.getPuid(), Charset.forName("UTF-8")));
                entity.addPart("cfid", new StringBody("" + ResourceUtils.getFolderInfo(folder).getCfid(), Charset.forName("UTF-8")));
                entity.addPart("id", new StringBody("" + resource.getKey(), Charset.forName("UTF-8")));

                if (callback != null) callback.onStarted(resource);
                new Thread(new ModifyResourceTask(this, appContext, url, entity, callback, resource)).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void notifyResourceRemoved(Resource resource) {
        for (ResourceObserver l : observers) {
            if (l != null) {
                l.onResourceRemoved(resource);
            }
        }
    }

    /**
     * Builds the same three-part form as modifyResource, but sends it to the URL from
     * ApiUrls.cancelTopsignUrl through CopyResourceTask.
     */
    public void copyResource(Context context, Resource folder, Resource resource, ResultCallback callback) {
        if (SessionManager.getInstance(context).isLoggedIn()) {
            Context appContext = context.getApplicationContext();
            String url = ApiUrls.cancelTopsignUrl();
            UserInfo userInfo = SessionManager.getInstance(context).getCurrentUser();

            try {
                MultipartEntity entity = new MultipartEntity();
                entity.addPart("creatorId", new StringBody(userInfo.getPuid(), Charset.forName("UTF-8")));
                entity.addPart("cfid", new StringBody("" + ResourceUtils.getFolderInfo(folder).getCfid(), Charset.forName("UTF-8")));
                entity.addPart("id", new StringBody("" + resource.getKey(), Charset.forName("UTF-8")));

                if (callback != null) callback.onStarted(resource);
                new Thread(new CopyResourceTask(this, appContext, url, entity, callback, resource)).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void addObserver(ResourceObserver l) {
        observers.add(l);
    }

    public void removeObserver(ResourceObserver l) {
        observers.remove(l);
    }

    /**
     * Callbacks for loadSubjectFolders: onLoadStart runs on the calling thread, then exactly one
     * of onLoadSuccess or onLoadError runs on the handler thread.
     */
    public interface LoadListener {
        void onLoadStart();

        void onLoadSuccess(List<Resource> resources, String msg);

        void onLoadError(String msg);
    }

    /**
     * Callbacks for refreshFolders; onFoldersLoaded carries the isRefresh flag that was passed to
     * refreshFolders.
     */
    public interface FolderListener2 {
        void onPrepare();

        void onFoldersLoaded(List<Resource> resources, boolean isRefresh);
    }

    /**
     * Per-request callback. onStarted runs on the caller's thread before the worker starts;
     * onResult runs on the handler thread with the Result whose status and message DataParser
     * filled from the response.
     */
    public interface ResultCallback {
        void onStarted(Resource resource);

        void onResult(Resource resource, Result result);
    }

    /**
     * Change notifications, fired only by the notify methods of this manager.
     */
    public interface ResourceObserver {
        void onResourceAdded(Resource resource);

        void onResourceUpdated(Resource old, Resource newRes);

        void onResourcesMoved(Resource folder, List<Resource> removedResources);

        void onResourceRemoved(Resource resource);

        void onResourcesRemoved(List<Resource> resources);

        void onCleared();
    }

    public interface ResourceSource {
        List<Resource> listResources();

        Resource getRootResource();
    }

    /**
     * Set and cleared by callers; the manager only stores it and never reads it itself.
     */
    private ResourceSource source;

    public ResourceSource getSource() {
        return source;
    }

    public void setSource(ResourceSource source) {
        this.source = source;
    }

    public void clearSource() {
        this.source = null;
    }
}
