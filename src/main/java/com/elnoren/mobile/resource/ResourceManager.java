/*
 * Keeps a user's subscribed resources as an in-memory folder tree rooted at rootResource, persists
 * them through ResourceDao and ResControlDao, and syncs them with the server. getInstance(Context)
 * resets the shared tree whenever the signed-in user changes. fetchResources and syncSubjects
 * request changes since a timestamp kept in SharedPreferences, and response listeners parse, save
 * and then notify the ChangeListener or ResourceObserver sets. Network and database work starts on
 * a new Thread or a DataLoadThread, and results come back through the callback interfaces declared
 * here. The static tree helpers walk breadth-first and treat cataid 100000017 as a folder.
 */
package com.elnoren.mobile.resource;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.clouddisk.ui.IResultCallback;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.cache.ResControlDao;
import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.resource.ui.MyAndFriendsSubDataFragment;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.util.MediaFileUtil;
import com.elnoren.mobile.webapp.ui.FragmentRegistry;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.AppPaths;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.DataLoadThread;
import com.gartetor.loader.Result;
import com.gartetor.util.StringUtils3;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

public class ResourceManager {
    /**
     * A HashSet, so registering the same listener twice keeps one entry. addListener and
     * addChangeListener share it.
     */
    private Set<ChangeListener> listeners;
    /**
     * Static Handler bound to the thread that loads the class. SubscribeCompleteListener posts its
     * RefreshRunnable through it.
     */
    static Handler handler = new Handler();

    public static interface SaveCallback {
        public void onStart();

        public void onComplete(Result result);
    }

    public static interface DeleteCallback {
        public void onConfirm();

        public void onCancel();
    }

    /**
     * Every method has an empty default, so implementers override only the events they need.
     */
    public static interface ChangeListener {
        public default void onChanged() {
        }

        public default void onLoadStart() {
        }

        public default void onLoadEnd() {
        }
    }

    private static ResourceManager instance;

    private ResourceManager() {
        listeners = new HashSet<ChangeListener>();
    }

    /**
     * Creates the singleton without touching the user state. Callers that need the tree reset on a
     * user switch use getInstance(Context).
     */
    public static ResourceManager getInstance() {
        if (instance == null) {
            synchronized (ResourceManager.class) {
                if (instance == null) {
                    instance = new ResourceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Calls onChanged on each non-null listener, on the calling thread.
     */
    public void notifyListeners() {
        Iterator<ChangeListener> iter = listeners.iterator();
        while (iter.hasNext()) {
            ChangeListener l = iter.next();
            if (l != null) {
                l.onChanged();
            }
        }
    }


    /**
     * Uploads cataid, key and content as a UTF-8 multipart body to the special-subscribe URL.
     * onStart runs only after the body is built, so an exception while building it is printed and
     * neither onStart nor onComplete is called. SubscribeCompleteListener stores the returned
     * items and triggers a reload.
     */
    public void saveResource(Context context, Resource resource, SaveCallback callback) {
        try {
            String apiUrl = ApiUrls.addSpecialSubscribeUrl();

            Bundle params = new Bundle();
            params.putString("apiUrl", apiUrl);

            MultipartEntity body = new MultipartEntity();
            body.addPart("cataid", new StringBody(resource.getCataid(), Charset.forName("UTF-8")));
            body.addPart("key", new StringBody(resource.getKey(), Charset.forName("UTF-8")));
            body.addPart("content", new StringBody(resource.getContent(), Charset.forName("UTF-8")));

            if (callback != null) {
                callback.onStart();
            }
            DataLoadThread dataLoadThread = new DataLoadThread(context, 0, params, body);
            dataLoadThread.setOnCompleteListener(new SubscribeCompleteListener(this, callback));
            dataLoadThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the user to confirm removal before the resource is removed through ResourceManager.
     */
    public void confirmRemove(Context context, final Resource resource, final DeleteCallback callback) {
        CustomerDialog dialog = new CustomerDialog(context);
        String message = context.getString(R.string.something_xuexitong_isremoveclloction, "(>\ufe4f<)");
        // For a cataid 100000001 item whose author puid equals the current user id, the
        // isdeleteclloction text replaces the default isremoveclloction text. The author puid is
        // parsed twice, once for the null check and once for the comparison.
        if (StringUtils3.isEqual(resource.getCataid(), "100000001")
                && ResourceConverter.parseAuthorPuid(resource.getContent()) != null
                && ResourceConverter.parseAuthorPuid(resource.getContent()).equals(UserPrefs.getCurrentUserId(context))) {
            message = context.getString(R.string.something_xuexitong_isdeleteclloction, "(>\ufe4f<)");
        }
        dialog.setTitleText("提示");
        dialog.setMessage(message);
        // Confirming hands off to DeleteConfirmListener3, which calls removeResource; the negative
        // button only dismisses the dialog.
        dialog.setPositiveButton(R.string.btn_ok, new DeleteConfirmListener3(this, context, resource, callback));
        dialog.setNegativeButton(R.string.btn_no, new CancelClickListener(this));
        dialog.show();
    }

    // Stores the resource locally unless the user already has it
    boolean ensureSaved(Context ctx, UserInfo currentUser, Resource r) {
        // Returns true when the user already has this cataid and key; otherwise it returns the
        // DAO's saveResource result. A new row is stamped with the user's id and unit id and the
        // DAO's next order value before saving.
        boolean saved = true;
        if (!ResourceDao.getInstance(ctx).existsResource(currentUser.getId(), r.getCataid(), r.getKey())) {
            r.setOwner(currentUser.getId());
            r.setUnitId(currentUser.getUnitId());
            r.setOrder(ResourceDao.getInstance(ctx).getNextOrder());
            saved = ResourceDao.getInstance(ctx).saveResource(r);
        }
        return saved;
    }

    public void addListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ChangeListener listener) {
        listeners.remove(listener);
    }
    public static final String PREFS_SELF_SUBJECT = "sp_rm_selfsubject";
    public static final String KEY_SUFFIX_STATUS = "_rm_status";


    /**
     * loading and loadingUser guard fetchResources: a new fetch starts only when none is running
     * for the current user.
     */
    boolean loading;
    UserInfo loadingUser;
    /**
     * Only ever set to true by fetchResources, so once load(Context, LoadCallback) sets it, a
     * later load(Context) does not clear it.
     */
    boolean forceLoad;

    /**
     * updatingUser and controlUser apply the same per-user guard to fetchControlList.
     */
    boolean updatingUser;
    private UserInfo controlUser;

    /**
     * Static so getInstance(Context) can compare the session user with the last one seen.
     * fetchResources and fetchControlList read it, so getInstance(Context) must have run before
     * them.
     */
    static UserInfo currentUser;
    static Resource rootResource = createRootResource();
    static Handler mainHandler = new Handler();

    /**
     * Static flag reported by isLoaded; getInstance(Context) on a user change and clearCache set
     * it back to false.
     */
    static boolean loaded = false;
    /**
     * Plain in-flight flags for syncSubjects and refreshControls; unlike loading, neither is tied
     * to a user.
     */
    boolean loadingFolders;
    boolean loadingControls;

    Set<ResourceObserver> observers = new HashSet<>();


    /**
     * Timestamps live in the resource_timestamp file under "timestamp_" plus the owner id. mcode
     * and the load status live in control_list.
     */
    private String TIMESTAMP_PREFS = "resource_timestamp";
    private String TIMESTAMP_KEY_PREFIX = "timestamp_";
    private String CONTROL_PREFS = "control_list";
    private String MCODE_KEY = "mcode";
    private String LOAD_STATUS_KEY = "load_status";



    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Adds to the same set as addListener, so either method registers the listener.
     */
    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Every call compares the session user with the cached one. On the first call or a change, the
     * shared root keeps its object but gets an empty child list and no parent, and loaded becomes
     * false, so the next load starts from an empty tree. Example: switching from user A to user B
     * clears A's folders before B's data arrives.
     */
    public static ResourceManager getInstance(Context context) {
        UserInfo userInfo = SessionManager.getInstance(context).getCurrentUser();
        if (currentUser == null || !StringUtils3.isEqual(userInfo.getId(), currentUser.getId())) {
            currentUser = userInfo;
            if (rootResource == null) {
                rootResource = createRootResource();
            }
            rootResource.setSubResource(new ArrayList<>());
            rootResource.setParent(null);
            loaded = false;
        }
        if (instance == null) {
            synchronized (ResourceManager.class) {
                if (instance == null) {
                    instance = new ResourceManager();
                }
            }
        }
        return instance;
    }

    public Resource getRootResource() {
        return rootResource;
    }

    /**
     * Builds the synthetic top folder: cfid -1, cataid 100000017, and FolderInfo JSON named 根目录
     * with cfid -1. buildTree called on it therefore attaches every resource whose cfid is -1.
     */
    public static Resource createRootResource() {
        Resource root = new Resource();
        root.setCfid(-1);
        root.setCataid("100000017");
        FolderInfo folderInfo = new FolderInfo();
        folderInfo.setFolderName("根目录");
        folderInfo.setCfid(-1);
        root.setContent(JsonParser.getGson().toJson(folderInfo));
        root.setSubResource(new ArrayList<>());
        return root;
    }

    // breadth-first search through the folder tree, returning the first match
    public static Resource findResourceIn(Resource resource, String cataid, String key) {
        // Checks the start node first, then scans child lists breadth-first. Only children with
        // cataid 100000017 and a non-null child list are queued, so nothing below a non-folder is
        // searched. Returns the first match, or null for a null start or no match. Example: for
        // root, folder F, item X, the search finds X while scanning F's children on the second
        // poll.
        Resource found = null;
        if (resource == null) {

        } else if (StringUtils3.isEqual(resource.getCataid(), cataid) && StringUtils3.isEqual(resource.getKey(), key)) {
            found = resource;
        } else {
            Queue<Resource> queue = new ArrayDeque<>();
            queue.add(resource);
            while (queue.size() != 0) {
                Resource r = queue.poll();
                List<Resource> subResource = r.getSubResource();
                if (subResource != null) {
                    for (Resource res : subResource) {
                        if (res != null) {
                            if (StringUtils3.isEqual(res.getCataid(), cataid) && StringUtils3.isEqual(res.getKey(), key)) {
                                return res;
                            } else if (StringUtils3.isEqual(res.getCataid(), "100000017")) {
                                if (res.getSubResource() != null) {
                                    queue.add(res);
                                }
                            }
                        }
                    }
                }
            }
        }
        return found;
    }

    /**
     * Removes from the tree every node whose cataid and key match an entry of resources, walking
     * folders breadth-first. A working copy is consumed as matches are found, so the walk stops
     * once all entries are matched and the caller's list is untouched. One tree node absorbs all
     * duplicate entries with its cataid and key. If the tree holds that pair twice, only the first
     * node found is removed. A removed folder is still queued, so its children are still searched.
     */
    public static void pruneResources(Resource rootResource, List<Resource> resources) {
        List<Resource> cache = new ArrayList<>();
        cache.addAll(resources);
        Queue<Resource> queue = new ArrayDeque<>();
        queue.add(rootResource);
        while (queue.size() != 0 && !cache.isEmpty()) {
            Resource r = queue.poll();
            List<Resource> resource = r.getSubResource();
            if (resource != null) {
                for (Iterator<Resource> it = resource.iterator(); it.hasNext() && !cache.isEmpty(); ) {
                    Resource res = it.next();
                    boolean removed = false;
                    for (Iterator<Resource> it2 = cache.iterator(); it2.hasNext(); ) {
                        Resource r2 = it2.next();
                        if (StringUtils3.isEqual(res.getCataid(), r2.getCataid())
                                && StringUtils3.isEqual(res.getKey(), r2.getKey())) {
                            // removed makes sure the tree iterator removes the node once even when
                            // several cache entries match it.
                            if (!removed) {
                                it.remove();
                                removed = true;
                            }
                            it2.remove();
                        }
                    }
                    if (StringUtils3.isEqual(res.getCataid(), "100000017")) {
                        queue.add(res);
                    }
                }
            }
        }
    }

    /**
     * Counts non-folder nodes below root at any depth; folders are descended into but not counted,
     * and root and null children are never counted. Example: root holding items A and B and folder
     * F containing item C gives 3.
     */
    public static int countFiles(Resource root) {
        int count = 0;
        Queue<Resource> queue = new ArrayDeque<>();
        queue.add(root);
        while (queue.size() != 0) {
            Resource parent = queue.poll();
            List<Resource> subResource = parent.getSubResource();
            if (subResource != null) {
                for (Resource res : subResource) {
                    if (res != null) {
                        if (StringUtils3.isEqual(res.getCataid(), "100000017")) {
                            queue.add(res);
                        } else {
                            count++;
                        }
                    }
                }
            }
        }
        return count;
    }

    /**
     * Moves into parent every resource whose cfid equals the parent's FolderInfo cfid, then
     * recurses into the folder children. resources is consumed, so it ends up holding only entries
     * that no folder claimed. parent's contents must be a FolderInfo, and its previous child list
     * is replaced. Example: from the root (-1), A(cfid -1) and folder F(cfid -1, own cfid 5) go to
     * root, and B(cfid 5) goes to F.
     */
    public static void buildTree(Resource parent, List<Resource> resources) {
        FolderInfo pinfo = (FolderInfo) parent.getContents();
        List<Resource> children = new ArrayList<>();
        for (Resource res : resources) {
            if (res.getCfid() == pinfo.getCfid()) {
                res.setParent(parent);
                children.add(res);
            }
        }
        resources.removeAll(children);
        parent.setSubResource(children);
        for (Resource res2 : children) {
            if (StringUtils3.isEqual(res2.getCataid(), "100000017")) {
                buildTree(res2, resources);
            }
        }
    }

    /**
     * Searches the static rootResource, so the result reflects whichever user getInstance(Context)
     * last set.
     */
    public Resource findResource(String cataid, String key) {
        return findResourceIn(rootResource, cataid, key);
    }

    /**
     * The HashSet is iterated directly, so onLoadStart and onLoadEnd must not add or remove
     * listeners while it runs.
     */
    public void notifyLoadStart() {
        for (ChangeListener listener : listeners) {
            listener.onLoadStart();
        }
    }

    public void notifyLoadEnd() {
        for (ChangeListener listener : listeners) {
            listener.onLoadEnd();
        }
    }

    /**
     * Fires onLoadStart on the calling thread, then rebuilds the tree on a new thread through
     * TreeBuildTask with the application context. A null context does nothing, not even
     * onLoadStart.
     */
    public void reload(Context context) {
        if (context != null) {
            notifyLoadStart();
            Context appContext = context.getApplicationContext();
            new Thread(new TreeBuildTask(this, appContext)).start();
        }
    }

    public void load(Context context) {
        fetchResources(context, null, false);
    }

    /**
     * Unlike the one-argument overload, this passes forceLoad true and a callback. A call made
     * while a fetch for the same user is running returns without calling the callback.
     */
    public void load(Context context, LoadCallback callback) {
        fetchResources(context, callback, true);
    }

    private void fetchResources(Context context, LoadCallback callback, boolean forceLoad) {
        if (!this.forceLoad) {
            this.forceLoad = forceLoad;
        }
        // A user switch resets the flag, so a fetch for the new user can start while the old one
        // is still running. currentUser must be set.
        if (loadingUser == null || !StringUtils3.isEqual(loadingUser.getId(), currentUser.getId())) {
            loading = false;
        }
        if (!loading) {
            loading = true;
            loadingUser = currentUser;
            // A null context still marks the user as loadingUser but clears loading, and no
            // callback fires.
            if (context == null) {
                loading = false;
            } else {
                fetchControlList(context, null);

                UserInfo userInfo = currentUser;
                // The timestamp saved for this user is null before the first saved sync and is
                // passed to subscribeIncrementUrl; FolderLoadListener receives it along with the
                // user and callback.
                String timestamp = readTimeStamp(context, userInfo.getId());

                if (callback != null) {
                    callback.onStart();
                }

                Bundle bundle = new Bundle();
                String apiUrl = ApiUrls.subscribeIncrementUrl(timestamp);
                bundle.putString("apiUrl", apiUrl);
                DataLoadThread dataLoadThread = new DataLoadThread(context.getApplicationContext(), 0, bundle);
                dataLoadThread.setOnCompleteListener(new FolderLoadListener(this, userInfo, timestamp, callback));
                dataLoadThread.start();
            }
        }
    }


    /**
     * Uses the same per-user guard as fetchResources, with updatingUser and controlUser, and
     * RefreshListener2 handles the response. context must not be null because
     * getApplicationContext is called on it. The stored mcode, null before one is saved, goes into
     * the URL.
     */
    public void fetchControlList(Context context, BooleanCallback callback) {
        if (controlUser == null || !StringUtils3.isEqual(controlUser.getId(), currentUser.getId())) {
            updatingUser = false;
        }
        if (!updatingUser) {
            updatingUser = true;
            controlUser = currentUser;

            context = context.getApplicationContext();
            String apiUrl = ApiUrls.appCataInfoUrl(readMcode(context));
            Bundle bundle = new Bundle();
            bundle.putString("apiUrl", apiUrl);
            DataLoadThread dataLoadThread = new DataLoadThread(context, 0, bundle);
            dataLoadThread.setOnCompleteListener(new RefreshListener2(this, callback));
            dataLoadThread.start();
        }
    }

    /**
     * Finds the tree copy by cataid and key and lets matcher change it. notifyLoadEnd fires only
     * when a copy exists and matcher returns true. TopsignUpdater returns true after setting the
     * top sign, so a found resource triggers the notification.
     */
    public void updateResource(Resource resource, ResourceMatcher matcher) {
        Resource res = findResource(resource.getCataid(), resource.getKey());
        if (res != null && matcher.matches(resource, res)) {
            notifyLoadEnd();
        }
    }

    public void syncResource(Context context, Resource resource, ResourceListCallback callback) {
        List<Resource> list = new ArrayList<>();
        list.add(resource);
        syncResources(context, list, callback);
    }

    /**
     * onListReady runs synchronously with the input list before FolderSyncTask starts, so it sees
     * the list as passed in, not as synced.
     */
    public void syncResources(Context context, List<Resource> resourceList, ResourceListCallback callback) {
        context = context.getApplicationContext();
        UserInfo userInfo = SessionManager.getInstance(context).getCurrentUser();
        if (callback != null) {
            callback.onListReady(resourceList);
        }
        new Thread(new FolderSyncTask(this, context, userInfo, resourceList, callback)).start();
    }

    /**
     * Sets shareType on a folder and, breadth-first, on every folder beneath it in the tree,
     * writing each FolderInfo back as JSON and into ResourceDao on the calling thread. Nothing
     * happens for a non-folder, an empty tree, a folder already at that share type, or one not
     * found in the tree. The comparison uses the passed resource, while the writes go to the tree
     * copies. Non-folder children are not changed.
     */
    public void setShareType2(Context context, Resource resource, int shareType) {
        if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
            if (rootResource != null && rootResource.getSubResource() != null) {
                FolderInfo fi1 = (FolderInfo) resource.getContents();
                if (fi1.getShareType() != shareType) {
                    FolderInfo fi2;
                    Resource found = findResource(resource.getCataid(), resource.getKey());
                    if (found != null) {
                        com.google.gson.Gson gson = JsonParser.getGson();
                        Queue<Resource> queue = new ArrayDeque<>();
                        queue.add(found);
                        while (queue.size() != 0) {
                            Resource parent = queue.poll();
                            fi2 = (FolderInfo) parent.getContents();
                            fi2.setShareType(shareType);
                            parent.setContent(gson.toJson(fi2));
                            ResourceDao resourceDao = ResourceDao.getInstance(context);
                            resourceDao.updateContent(parent);
                            if (parent.getSubResource() != null) {
                                for (Resource res : parent.getSubResource()) {
                                    if (StringUtils3.isEqual(res.getCataid(), "100000017")) {
                                        queue.add(res);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Only for cataid 100000001 with a key. The part after the first underscore names both the
     * folder BASE_DIR/subscript/<part> and the file BASE_DIR/subscript/temp/<part>.zip; a key
     * without an underscore is used whole. Example: key abc_123 deletes subscript/123 and
     * subscript/temp/123.zip.
     */
    public static void deleteSubscriptFiles(Resource sub) {
        String key = null;
        if (StringUtils3.isEqual(sub.getCataid(), "100000001")) {
            if (sub.getKey() != null) {
                key = sub.getKey();
                int pos = sub.getKey().indexOf("_");
                if (pos != -1) {
                    key = sub.getKey().substring(pos + 1);
                }
                File resFolder = new File(AppPaths.BASE_DIR + File.separator + "subscript" + File.separator + key);
                File tempZip = new File(AppPaths.BASE_DIR + File.separator + "subscript" + File.separator
                        + "temp" + File.separator + key + ".zip");
                if (resFolder.exists()) {
                    MediaFileUtil.deleteRecursively(resFolder);
                }
                if (tempZip.exists()) {
                    tempZip.delete();
                }
            }
        }
    }

    /**
     * onStart runs on the caller's thread before LoadFolderResourcesTask starts. The task gets
     * both the application context and the original one. A null context does nothing and no
     * callback fires.
     */
    public void loadFolderContents(Context context, long folderId, FolderLoadCallback callback) {
        if (context != null) {
            Context appContext = context.getApplicationContext();
            UserInfo userInfo = SessionManager.getInstance(appContext).getCurrentUser();
            if (callback != null) {
                callback.onStart();
            }
            new Thread(new LoadFolderResourcesTask(this, appContext, userInfo, folderId, callback,
                    context)).start();
        }
    }

    /**
     * Same pattern as loadFolderContents, using LoadResourcesTask and no folder id.
     */
    public void loadRootFolder(Context context, RootLoadCallback callback) {
        if (context != null) {
            Context appContext = context.getApplicationContext();
            UserInfo userInfo = SessionManager.getInstance(appContext).getCurrentUser();
            if (callback != null) {
                callback.onStart();
            }
            new Thread(new LoadResourcesTask(this, appContext, userInfo, callback, context)).start();
        }
    }

    /**
     * Unlike the two loaders above, this has no null check on context. onStart runs before
     * LoadCachedResourcesTask starts.
     */
    public void fetchOwnerResources(Context context, OwnerLoadCallback callback) {
        Context appContext = context.getApplicationContext();
        UserInfo userInfo = SessionManager.getInstance(appContext).getCurrentUser();
        if (callback != null) {
            callback.onStart();
        }
        new Thread(new LoadCachedResourcesTask(this, appContext, userInfo,
                context, callback)).start();
    }

    public void fetchResourcesByOwner(Context context, String owner, OwnerLoadCallback callback) {
        Context appContext = context.getApplicationContext();
        UserInfo userInfo = SessionManager.getInstance(appContext).getCurrentUser();
        if (callback != null) {
            callback.onStart();
        }
        new Thread(new LoadResourcesByKeyTask(this, appContext, userInfo,
                owner, context, callback)).start();
    }

    /**
     * Opens a ResourceDialogLauncher, and FolderSelectListener2 receives the user's choice
     * together with the resource and callback.
     */
    public void deleteResource(Context context, Resource input, OperationCallback callback) {
        ResourceDialogLauncher launcher = new ResourceDialogLauncher(context);
        launcher.setResultListener(new FolderSelectListener2(this, context, input, callback));
        launcher.show();
    }

    /**
     * Reads the current user's id and unit id on the calling thread, then ShareCollectTask does
     * the work with targetFolderId. collectResource passes -1, the cfid of the root built by
     * createRootResource.
     */
    public void moveResource(Context context, Resource input, long targetFolderId,
                             OperationCallback callback) {
        Context appContext = context.getApplicationContext();
        String newOwner = SessionManager.getInstance(appContext).getCurrentUser().getId();
        String newUnitId = SessionManager.getInstance(appContext).getCurrentUser().getUnitId();
        if (callback != null) {
            callback.onStart();
        }
        new Thread(new ShareCollectTask(this, input, appContext, context, callback,
                newOwner, targetFolderId, newUnitId)).start();
    }

    public void removeResource(Context context, Resource resource, OperationCallback callback) {
        List<Resource> list = new ArrayList<>();
        list.add(resource);
        removeResources(context, list, callback);
    }

    /**
     * The current user's id and unit id are read before onStart, and ResourceCollectTask receives
     * both contexts and the list.
     */
    public void removeResources(Context context, List<Resource> resources,
                                OperationCallback callback) {
        Context appContext = context.getApplicationContext();
        String newOwner = SessionManager.getInstance(appContext).getCurrentUser().getId();
        String newUnitId = SessionManager.getInstance(appContext).getCurrentUser().getUnitId();
        if (callback != null) {
            callback.onStart();
        }
        new Thread(new ResourceCollectTask(this, appContext, newOwner, resources,
                newUnitId, context, callback)).start();
    }

    public void updateResourceRemote(Context context, String cataid, String key,
                                     ResourceUpdateCallback callback) {
        context = context.getApplicationContext();
        UserInfo userInfo = SessionManager.getInstance(context).getCurrentUser();
        new Thread(new FolderLoadTask2(this, context, userInfo, cataid, key,
                callback)).start();
    }

    public void toggleResource(Context context, String cataid, String key,
                               ResourceToggleCallback callback) {
        context = context.getApplicationContext();
        UserInfo userInfo = SessionManager.getInstance(context).getCurrentUser();
        new Thread(new ResourceExistsTask(this, context, userInfo, cataid, key, callback)).start();
    }

    public void submitResource(Context context, Resource resource, long folderId,
                               ResourceLoadCallback callback, String content, String title) {
        context = context.getApplicationContext();
        UserInfo userInfo = SessionManager.getInstance(context).getCurrentUser();
        if (callback != null) {
            callback.onStart();
        }
        new Thread(new CollectTask(this, context, userInfo, resource,
                callback, content, folderId, title)).start();
    }

    /**
     * Goes through getInstance(context), so a user switch resets the tree before reload. It then
     * broadcasts a refresh and calls refreshViewers(1) on the fragment registry.
     */
    public void refreshAll(Context context) {
        if (context != null) {
            ResourceManager manager = getInstance(context);
            manager.reload(context);
            MyAndFriendsSubDataFragment.broadcastRefresh(context);
            FragmentRegistry.getInstance().refreshViewers(1);
        }
    }

    public void addObserver(ResourceObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(ResourceObserver observer) {
        observers.remove(observer);
    }

    /**
     * Fills result in place. Only when the raw JSON has result 1 does status become 1 and data a
     * ResourceData with timeStamp and the resources. Empty raw data, another code or a parse error
     * leave status and data unchanged. A non-object entry throws inside the loop, and the catch
     * then leaves result untouched.
     */
    void parseResourceList(String owner, String unitId, Result result) {
        String raw = result.getRawData();
        if (!StringUtils3.isEmpty(raw)) {
            try {
                JSONObject jo = new JSONObject(raw);
                int code = jo.optInt("result");
                if (code == 1) {
                    String timeStamp = jo.optString("timeStamp");
                    List<Resource> resources = new ArrayList<>();
                    JSONArray items = jo.optJSONArray("data");
                    if (items != null) {
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject jo2 = items.optJSONObject(i);
                            Resource r = new Resource();
                            r.setOwner(owner);
                            r.setUnitId(unitId);
                            r.setCataid(jo2.optString("cataid"));
                            r.setKey(jo2.optString("key"));
                            // cfid defaults to 0 here when absent, unlike ChannelParser's default
                            // of -1.
                            r.setCfid(jo2.optLong("cfid"));
                            JSONObject content = jo2.optJSONObject("content");
                            if (content != null) {
                                r.setContent(content.toString());
                            }
                            r.setOrder(jo2.optInt("norder"));
                            r.setTopsign(jo2.optInt("topsign"));
                            r.setStatus(jo2.optInt("status"));
                            r.setCataName(jo2.optString("cataName"));
                            r.setId(jo2.optString("id"));
                            r.setPraiseCnt(jo2.optInt("praiseCnt"));
                            r.setSubscriberCnt(jo2.optInt("subscriberCnt"));
                            // Entries missing cataid, key or a content object are dropped.
                            // Example: three entries, one without content, give a list of two.
                            if (!StringUtils3.isEmpty(r.getCataid())
                                    && !StringUtils3.isEmpty(r.getKey())
                                    && !StringUtils3.isEmpty(r.getContent())) {
                                resources.add(r);
                            }
                        }
                    }
                    ResourceData model = new ResourceData();
                    model.setTimeStamp(timeStamp);
                    model.setResources(resources);
                    result.setStatus(1);
                    result.setData(model);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves only a status 1 result. Without a unit id the owner's rows are replaced through
     * replaceForOwner; otherwise syncByOwner merges them. The timestamp is written after the DAO
     * call returns, so the next incremental request starts from it.
     */
    void saveResourceList(Context context, String owner, String unitId, Result result) {
        if (result.getStatus() == 1) {
            ResourceDao resourceDao = ResourceDao.getInstance(context);
            ResourceData model = (ResourceData) result.getData();
            String timestamp = model.getTimeStamp();
            List<Resource> resourceList = model.getResources();
            if (StringUtils3.isEmpty(unitId)) {
                resourceDao.replaceForOwner(owner, resourceList);
            } else {
                resourceDao.syncByOwner(owner, resourceList);
            }
            writeTimeStamp(context, owner, timestamp);
        }
    }

    /**
     * Guarded by loadingControls alone, with no user check; ControlLoadListener handles the
     * response.
     */
    public void refreshControls(Context context, BooleanCallback callback) {
        if (!loadingControls) {
            loadingControls = true;

            context = context.getApplicationContext();
            String apiUrl = ApiUrls.appCataInfoUrl(readMcode(context));
            Bundle bundle = new Bundle();
            bundle.putString("apiUrl", apiUrl);
            DataLoadThread dataLoadThread = new DataLoadThread(context, 0, bundle);
            dataLoadThread.setOnCompleteListener(new ControlLoadListener(this, callback));
            dataLoadThread.start();
        }
    }

    /**
     * Same in-place pattern as parseResourceList: status 1 and a ControlData with mcode and the
     * controls are set only for result code 1. A missing cataChannelList still gives status 1 with
     * an empty list.
     */
    void parseControlList(Result result) {
        try {
            JSONObject jo = new JSONObject(result.getRawData());
            int code = jo.optInt("result");
            if (code == 1) {
                String mcode;
                List<ResControl> list = new ArrayList<>();
                mcode = jo.optString("mcode");
                JSONArray items = jo.optJSONArray("cataChannelList");
                for (int i = 0; items != null && i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    ResControl control = new ResControl();
                    control.setAccountKey(item.optString("accountKey"));
                    control.setAvailable(item.optInt("available"));
                    control.setCataName(item.optString("cataName"));
                    control.setCataid(item.optString("cataid"));
                    control.setLoginId(item.optInt("loginId"));
                    control.setLoginUrl(item.optString("loginUrl"));
                    control.setNeedLogin(item.optInt("needLogin"));
                    control.setOtherConfig(item.optString("otherConfig"));
                    control.setUsable(item.optString("usable"));
                    list.add(control);
                }
                result.setStatus(1);
                ControlData model = new ControlData();
                model.setMcode(mcode);
                model.setControls(list);
                result.setData(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces every stored control with the parsed list and records the load status as true, both
     * only for a status 1 result.
     */
    void saveControlList(Context context, Result result) {
        if (result.getStatus() == 1) {
            ControlData model = (ControlData) result.getData();
            ResControlDao controlDao = ResControlDao.getInstance(context);
            controlDao.replaceAll(model.getControls());
            saveLoadStatus(context, true);
        }
    }

    /**
     * Returns null for a null context or when no timestamp was saved for owner.
     */
    private String readTimeStamp(Context context, String owner) {
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences(TIMESTAMP_PREFS, 0);
            return settings.getString(TIMESTAMP_KEY_PREFIX + owner, null);
        }
        return null;
    }

    private void writeTimeStamp(Context context, String owner, String timestamp) {
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences(TIMESTAMP_PREFS, 0);
            settings.edit().putString(TIMESTAMP_KEY_PREFIX + owner, timestamp).commit();
        }
    }

    /**
     * Drops the saved timestamps for every user, so the next fetch sends null, and marks the tree
     * not loaded. The tree's contents and the control prefs are kept.
     */
    public void clearCache(Context context) {
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences(TIMESTAMP_PREFS, 0);
            settings.edit().clear().commit();
        }
        loaded = false;
    }

    public String readMcode(Context context) {
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences(CONTROL_PREFS, 0);
            return settings.getString(MCODE_KEY, null);
        }
        return null;
    }

    public void saveMcode(Context context, String mcode) {
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences(CONTROL_PREFS, 0);
            settings.edit().putString(MCODE_KEY, mcode).commit();
        }
    }

    public boolean readLoadStatus(Context context) {
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences(CONTROL_PREFS, 0);
            return settings.getBoolean(LOAD_STATUS_KEY, false);
        }
        return false;
    }

    public void saveLoadStatus(Context context, boolean status) {
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences(CONTROL_PREFS, 0);
            settings.edit().putBoolean(LOAD_STATUS_KEY, status).commit();
        }
    }

    /**
     * Runs only while logged in and not already syncing. It refreshes the controls, calls
     * onLoadStart on each non-null ResourceObserver, and requests changes since this owner's
     * timestamp. The owner, unit id and timestamp are handed to ResourceLoadCompleteListener.
     */
    public void syncSubjects(Context context) {
        if (SessionManager.getInstance(context).isLoggedIn()) {
            if (!loadingFolders) {
                loadingFolders = true;
                if (context == null) {
                    loadingFolders = false;
                } else {
                    refreshControls(context, null);

                    UserInfo userInfo = SessionManager.getInstance(context.getApplicationContext()).getCurrentUser();
                    String owner = userInfo.getId();
                    String unitId = userInfo.getUnitId();
                    String timestamp = readTimeStamp(context, owner);

                    for (ResourceObserver observer : observers) {
                        if (observer != null) {
                            observer.onLoadStart();
                        }
                    }

                    Bundle bundle = new Bundle();
                    String apiUrl = ApiUrls.subscribeIncrementUrl(timestamp);
                    bundle.putString("apiUrl", apiUrl);
                    DataLoadThread dataLoadThread = new DataLoadThread(context, 0, bundle);
                    dataLoadThread.setOnCompleteListener(new ResourceLoadCompleteListener(this, owner, unitId, timestamp));
                    dataLoadThread.start();
                }
            }
        }
    }




    /**
     * Parsed payload that parseResourceList stores in Result.data and saveResourceList reads back.
     */
    static class ResourceData {
        private String timeStamp;
        private List<Resource> resources;

        public String getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        public List<Resource> getResources() {
            return resources;
        }

        public void setResources(List<Resource> resources) {
            this.resources = resources;
        }
    }

    /**
     * Parsed payload that parseControlList stores in Result.data and saveControlList reads back.
     */
    static class ControlData {
        private String mcode;
        private List<ResControl> controls;

        public String getMcode() {
            return mcode;
        }

        public void setMcode(String mcode) {
            this.mcode = mcode;
        }

        public List<ResControl> getControls() {
            return controls;
        }

        public void setControls(List<ResControl> controls) {
            this.controls = controls;
        }
    }

    public interface ResourceListCallback {
        void onListReady(List<Resource> resources);

        void onSynced(boolean success, String owner, String unitId, List<Resource> resources);

        void onSyncFailed(boolean success, String owner, String unitId, List<Resource> resources);
    }

    public interface ResourceMatcher {
        /**
         * Called by updateResource with the passed resource and the tree copy. Returning true
         * fires onLoadEnd.
         */
        boolean matches(Resource oldRes, Resource newRes);
    }


    public interface LoadCallback {
        void onStart();

        void onComplete(boolean success, String message);
    }

    public interface RootLoadCallback {
        void onStart();

        void onLoaded(Context context, List<Resource> rootList, UserInfo result);
    }

    public interface FolderLoadCallback {
        void onStart();

        void onLoaded(long folderId, List<Resource> cache, UserInfo userInfo);
    }

    public interface OperationCallback {
        void onStart();

        void onSuccess(Context context, List<Resource> resources, boolean isSingle, String folderName);

        void onFailure(Context context, List<Resource> resources, boolean isSingle, String folderName);
    }

    public interface OwnerLoadCallback {
        void onStart();

        void onLoaded(Context context, List<Resource> resources, UserInfo userInfo);
    }

    public interface ResourceToggleCallback {
        void onToggled(String cataid, String key, boolean exist);
    }

    public interface ResourceUpdateCallback {
        void onUpdated(String cataid, String key, Resource stored, Resource latest);
    }

    public interface ResourceLoadCallback {
        void onStart();

        void onResult(Context context, boolean success, String message);
    }

    public interface ResourceObserver {
        void onLoadStart();

        void onLoadEnd();

        void onChanged();
    }

    public interface BooleanCallback {
        void onResult(boolean success);
    }

    // ---- the same operations under the names other screens call them ----

    public static ResourceManager getDefault() {
        // Same singleton as getInstance(), with no user check or tree reset.
        return getInstance();
    }

    /** The number of collected items in the folder and its subfolders. */
    public static int countCollections(Resource folder) {
        return countFiles(folder);
    }

    /** Whether the control list is being fetched. */
    public boolean isRefreshing(Context context) {
        return loadingControls;
    }

    public void checkCollected(Context context, String cataid, String key, ResourceToggleCallback callback) {
        // Forwards unchanged to toggleResource and ResourceExistsTask.
        toggleResource(context, cataid, key, callback);
    }

    /** Collects the resource into the user's folder folderId. */
    public void copyResourceToFolder(Context context, Resource resource, long folderId, OperationCallback callback) {
        moveResource(context, resource, folderId, callback);
    }

    /** Collects the resource into the user's top folder. */
    public void collectResource(Context context, Resource resource, OperationCallback callback) {
        // -1 is the cfid of the root folder built by createRootResource.
        moveResource(context, resource, -1, callback);
    }

    public void addResource(Context context, Resource resource, OperationCallback callback) {
        // addResource, syncResource with an OperationCallback, and shareResource all forward to
        // collectResource, which means moveResource into folder -1.
        collectResource(context, resource, callback);
    }

    public void syncResource(Context context, Resource resource, OperationCallback callback) {
        collectResource(context, resource, callback);
    }

    public void shareResource(Context context, Resource resource, OperationCallback callback) {
        collectResource(context, resource, callback);
    }

    /** Lets the user pick a folder and collects the resource into it. */
    public void deleteResource(Context context, Resource resource, Callback callback) {
        // Wraps the Callback so onSuccess becomes onDeleted and onFailure becomes onError; the
        // adapter never calls onCancel.
        deleteResource(context, resource, new CallbackAdapter(callback));
    }

    /** Removes the resource from the user's collection. */
    public void collectResource(Context context, Resource resource, boolean removeOnly, Callback callback) {
        // Forwards to removeResource through a CallbackAdapter.
        removeResource(context, resource, new CallbackAdapter(callback));
    }

    /**
     * Looks the resource up among the signed-in user's collected items and hands it (marked as
     * collected) or null to the callback on the main thread.
     */
    public void queryResource(Context context, final String cataid, final String key, final IResultCallback callback) {
        // onStart runs on the caller's thread, the DAO lookup on a new thread, and onSuccess is
        // posted to mainHandler. callback must not be null. A found resource gets its collect flag
        // set to 1 before delivery; a missing one is delivered as null.
        final Context appContext = context.getApplicationContext();
        final String owner = SessionManager.getInstance(appContext).getCurrentUser().getId();
        callback.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Resource resource = ResourceDao.getInstance(appContext).findResource(owner, cataid, key);
                if (resource != null) {
                    resource.setIscollect(1);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(resource);
                    }
                });
            }
        }).start();
    }

    public interface Callback {
        void onCancel();

        void onDeleted(List<Resource> resources);

        void onError();
    }

    /**
     * Maps OperationCallback results onto Callback; onStart is ignored and a null callback is
     * tolerated.
     */
    private static class CallbackAdapter implements OperationCallback {
        private final Callback callback;

        CallbackAdapter(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(Context context, List<Resource> resources, boolean isSingle, String folderName) {
            if (callback != null) {
                callback.onDeleted(resources);
            }
        }

        @Override
        public void onFailure(Context context, List<Resource> resources, boolean isSingle, String folderName) {
            if (callback != null) {
                callback.onError();
            }
        }
    }
}
