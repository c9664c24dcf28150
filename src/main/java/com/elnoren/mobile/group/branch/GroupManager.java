package com.elnoren.mobile.group.branch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.DyInfo;
import com.elnoren.mobile.group.FolderCounts;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupCounts;
import com.elnoren.mobile.group.GroupRaw;
import com.elnoren.mobile.group.dao.GroupMessageTip;
import com.elnoren.mobile.group.dao.GroupMessageTipDao;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.loader.DataLoadThread;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 小组管理: holds the current user's group tree (rootGroup: folders and groups of the Groups tab)
 * and the flat tree of the groups the user belongs to (circleGroup, for pickers), loads them from
 * the server, keeps the last list in the preferences for the next start, and tells the screens.
 * <p>
 * Load listeners (branch.LoadCallback) are told, in this order: onLoadSuccess(mode) when a load
 * starts, onLoadStart(mode) when it ends, then onLoadFailure(mode, msg) when the groups are ready
 * or onLoadError(mode, msg) when it failed.
 */
public class GroupManager {

    /** LOAD: first load, with a spinner; REFRESH: full reload after a change; SYNC: quiet update. */
    public enum LoadMode {
        LOAD, REFRESH, SYNC
    }

    /** Told when a fetchGroups request ends. */
    public interface GroupLoadCallback {
        void onComplete(boolean success, String message);
    }

    /** Callback of fetchGroups; onStart is called before the request. */
    public interface LoadCallback extends GroupLoadCallback {
        default void onStart() {
        }

        default void onStart4() {
        }

        default void onLoadStart() {
        }
    }

    /** Told on the main thread when the group tree changed; inBackground is true for local edits. */
    public interface SyncListener {
        void onSync(boolean inBackground);
    }

    /** Feeds that show the groups' topics and dynamics. */
    public interface ChangeListener {
        void onCircleRemoved(String circleId);

        void onDynamicChanged();

        void onTopicPraised(int topicId);

        void onTopicUnpraised(int topicId);
    }

    public interface FinishListener {
        void onFinish();
    }

    /** Copies what changed from source into target, the copy of the group in the tree. */
    public interface GroupFilter {
        boolean accept(Group target, Group source);
    }

    /** Copies a freshly loaded group into the tree and is then told. */
    public abstract static class OnFilterApplyListener implements GroupFilter {
        @Override
        public boolean accept(Group target, Group source) {
            if (target == null) {
                return false;
            }
            target.setName(source.getName());
            target.setLogo_img(source.getLogo_img());
            target.setMem_count(source.getMem_count());
            target.setIntroduce(source.getIntroduce());
            target.setStatus_join(source.getStatus_join());
            target.setIsCheck(source.getIsCheck());
            target.setShowActivity(source.getShowActivity());
            target.setShowPic(source.getShowPic());
            if (source.getGroupAuth() != null) {
                target.setGroupAuth(source.getGroupAuth());
            }
            onApplied(target);
            return true;
        }

        public abstract void onApplied(Group group);
    }

    /** Count of new activities in the groups the user follows. */
    public static class GroupListActiveCount {
        public int mindCount;
    }

    /** Told when a group's tab resources (used when sharing into a group) are loaded. */
    public interface TopicCallback {
        void onStart();

        void onFinish(boolean hasResources);

        void onSuccess(String message);
    }

    private static final String PREFS = "group_list";
    private static final int LOADER_LIST = 1;
    private static final int LOADER_CIRCLES = 2;

    private static GroupManager instance;
    private static boolean loaded;

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    static Group rootGroup = createRootGroup();
    static Group circleGroup = createRootGroup();
    static UserInfo currentUser;
    static int cachedCount;

    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private boolean cacheRead;
    final List<com.elnoren.mobile.group.branch.LoadCallback> loadListeners = new ArrayList<>();
    private final List<SyncListener> syncListeners = new ArrayList<>();
    private final List<ChangeListener> changeListeners = new ArrayList<>();
    private final Map<String, Integer> unreadCounts = new HashMap<>();
    FinishListener finishListener;

    private GroupManager(Context context) {
        this.context = context;
    }

    public static synchronized GroupManager getInstance(Context context) {
        if (instance == null) {
            instance = new GroupManager(context.getApplicationContext());
        }
        return instance;
    }

    public static Group createRootGroup() {
        Group root = new Group();
        root.setId("0");
        root.setIsFolder(1);
        root.setList(new ArrayList<Group>());
        return root;
    }

    /** True once the group list came from the server in this process. */
    public static boolean hasLoadedBefore() {
        return loaded;
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public Group getRootGroup() {
        return rootGroup;
    }

    public Group getCircleGroup() {
        return circleGroup;
    }

    public void setFinishListener(FinishListener listener) {
        finishListener = listener;
    }

    public void addLoadListener(com.elnoren.mobile.group.branch.LoadCallback listener) {
        if (!loadListeners.contains(listener)) {
            loadListeners.add(listener);
        }
    }

    public void removeLoadListener(com.elnoren.mobile.group.branch.LoadCallback listener) {
        loadListeners.remove(listener);
    }

    /** Drops the load listeners whose screen is finishing. */
    public void removeInactiveListeners() {
        Iterator<com.elnoren.mobile.group.branch.LoadCallback> iterator = loadListeners.iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().isContextValid()) {
                iterator.remove();
            }
        }
    }

    public void addSyncListener(SyncListener listener) {
        if (!syncListeners.contains(listener)) {
            syncListeners.add(listener);
        }
    }

    public void removeSyncListener(SyncListener listener) {
        syncListeners.remove(listener);
    }

    public void addChangeListener(ChangeListener listener) {
        if (!changeListeners.contains(listener)) {
            changeListeners.add(listener);
        }
    }

    public void removeChangeListener(ChangeListener listener) {
        changeListeners.remove(listener);
    }

    public void notifySync(boolean inBackground) {
        for (SyncListener listener : new ArrayList<>(syncListeners)) {
            mainHandler.post(new BooleanCallbackPoster(listener, inBackground));
        }
    }

    /** A group's activities left the feed. */
    public void notifyChanged(String groupId) {
        for (ChangeListener listener : new ArrayList<>(changeListeners)) {
            listener.onCircleRemoved(groupId);
        }
    }

    /** The feed must be loaded again. */
    public void notifyRefresh() {
        for (ChangeListener listener : new ArrayList<>(changeListeners)) {
            listener.onDynamicChanged();
        }
    }

    public void notifyTopicPraised(int topicId) {
        for (ChangeListener listener : new ArrayList<>(changeListeners)) {
            listener.onTopicPraised(topicId);
        }
    }

    public void notifyTopicUnpraised(int topicId) {
        for (ChangeListener listener : new ArrayList<>(changeListeners)) {
            listener.onTopicUnpraised(topicId);
        }
    }

    public void addPraisedTopic(int topicId) {
        notifyTopicPraised(topicId);
    }

    public void removePraisedTopic(int topicId) {
        notifyTopicUnpraised(topicId);
    }

    /** Loads the list if nothing is shown yet, else updates it quietly. */
    public void loadOrSync(Context context) {
        load(context, rootGroup.getList().isEmpty() ? LoadMode.LOAD : LoadMode.SYNC);
    }

    public void refreshIfOnline(Context context) {
        if (HttpUtils2.isNetworkConnected(context)) {
            load(context, LoadMode.SYNC);
        }
    }

    /**
     * Loads the user's groups. The first call of a process shows the list kept from the last start
     * (GroupListLoadTask), which loads from the server only when that list is empty; every other
     * call asks the server.
     */
    public void load(Context context, LoadMode mode) {
        SessionManager session = SessionManager.getInstance(context);
        if (!session.isLoggedIn()) {
            return;
        }
        currentUser = session.getCurrentUser();
        if (!cacheRead) {
            cacheRead = true;
            if (!StringUtils3.isEmpty(getListRaw(context, currentUser.getPuid()))) {
                executor.execute(new GroupListLoadTask(this, context));
                return;
            }
        }
        removeInactiveListeners();
        for (com.elnoren.mobile.group.branch.LoadCallback listener : new ArrayList<>(loadListeners)) {
            listener.onLoadSuccess(mode);
        }
        Bundle args = new Bundle();
        args.putString("apiUrl", ApiUrls.groupListUrl(currentUser.getId(), currentUser.getPuid()));
        DataLoadThread thread = new DataLoadThread(context.getApplicationContext(), LOADER_LIST, args);
        thread.setOnCompleteListener(new CompleteListener(mode));
        thread.start();
    }

    /** Parses the list off the main thread, then hands it to handleResult on the main thread. */
    class CompleteListener implements DataLoadThread.OnCompleteListener {
        final LoadMode mode;

        CompleteListener(LoadMode mode) {
            this.mode = mode;
        }

        @Override
        public void onCompleteInBackground(Context context, boolean success, int tag, Result result) {
            if (success) {
                String raw = result.getRawData();
                DataParser.parseObject(context, result, GroupRaw.class);
                if (result.getStatus() == 1) {
                    GroupRaw groupRaw = (GroupRaw) result.getData();
                    result.setData(buildRoot(groupRaw));
                    saveListRaw(context, currentUser.getPuid(), raw);
                }
            } else {
                result.setStatus(0);
            }
            mainHandler.post(new GroupResultDispatchTask(GroupManager.this, this, context, result));
        }
    }

    /** Builds the tree of a server list and applies its orders, counts and new-topic counts. */
    private Group buildRoot(GroupRaw groupRaw) {
        Group root = createRootGroup();
        ArrayList<Group> items = new ArrayList<>();
        if (groupRaw.getStainfo() != null) {
            if (groupRaw.getStainfo().getCircleList() != null) {
                items.addAll(groupRaw.getStainfo().getCircleList());
            }
            if (groupRaw.getStainfo().getFolderList() != null) {
                for (Group folder : groupRaw.getStainfo().getFolderList()) {
                    folder.setIsFolder(1);
                    items.add(folder);
                }
            }
        }
        buildTree(root, items);
        DyInfo dyInfo = groupRaw.getDyinfo();
        Map<String, Integer> unread = new HashMap<>();
        if (dyInfo != null) {
            Map<String, Group> byId = new HashMap<>();
            for (Group group : items) {
                byId.put((group.getIsFolder() == 1 ? "f" : "g") + group.getId(), group);
            }
            if (dyInfo.getFolder() != null) {
                for (FolderCounts counts : dyInfo.getFolder()) {
                    Group folder = byId.get("f" + counts.getId());
                    if (folder != null) {
                        folder.setOrder(counts.getOrd());
                    }
                }
            }
            if (dyInfo.getCircle() != null) {
                for (GroupCounts counts : dyInfo.getCircle()) {
                    Group group = byId.get("g" + counts.getId());
                    if (group != null) {
                        group.setOrder(counts.getOrd());
                        group.setMem_count(counts.getMc());
                        group.setTopic_Count(counts.getTc());
                    }
                    unread.put(counts.getId(), counts.getTnc());
                }
            }
        }
        sortTree(root);
        synchronized (unreadCounts) {
            unreadCounts.clear();
            unreadCounts.putAll(unread);
        }
        return root;
    }

    private void sortTree(Group folder) {
        Group[] children = folder.getList().toArray(new Group[0]);
        Arrays.sort(children, new FolderOrderComparator());
        folder.setList(new ArrayList<>(Arrays.asList(children)));
        for (Group child : children) {
            if (child.getIsFolder() == 1) {
                sortTree(child);
            }
        }
    }

    /** Runs on the main thread with the result of a list load. */
    public void handleResult(Context context, Result result, LoadMode mode) {
        removeInactiveListeners();
        List<com.elnoren.mobile.group.branch.LoadCallback> listeners = new ArrayList<>(loadListeners);
        for (com.elnoren.mobile.group.branch.LoadCallback listener : listeners) {
            listener.onLoadStart(mode);
        }
        if (result.getStatus() == 1) {
            rootGroup = (Group) result.getData();
            loaded = true;
            for (com.elnoren.mobile.group.branch.LoadCallback listener : listeners) {
                listener.onLoadFailure(mode, result.getMessage());
            }
            notifySync(false);
            mainHandler.post(new GroupListChangeNotifier(this));
        } else {
            for (com.elnoren.mobile.group.branch.LoadCallback listener : listeners) {
                listener.onLoadError(mode, result.getMessage());
            }
        }
    }

    /**
     * Puts each group under the folder its folderId names (the root for 0 or an unknown folder).
     */
    public void buildTree(Group root, ArrayList<Group> items) {
        if (root.getList() == null) {
            root.setList(new ArrayList<Group>());
        }
        Map<String, Group> folders = new HashMap<>();
        for (Group item : items) {
            if (item.getIsFolder() == 1) {
                if (item.getList() == null) {
                    item.setList(new ArrayList<Group>());
                }
                folders.put(item.getId(), item);
            }
        }
        for (Group item : items) {
            Group parent = item.getFolderId() == 0 ? null : folders.get(String.valueOf(item.getFolderId()));
            if (parent == null || parent == item) {
                parent = root;
            }
            item.setParent(parent);
            parent.getList().add(item);
        }
    }

    /** Points every group of the tree at the folder that holds it. */
    public void assignParents(Group folder) {
        if (folder.getList() == null) {
            folder.setList(new ArrayList<Group>());
            return;
        }
        for (Group child : folder.getList()) {
            child.setParent(folder);
            if (child.getIsFolder() == 1) {
                assignParents(child);
            }
        }
    }

    /** Takes a group the user left or removed out of the tree, then syncs with the server. */
    public void asyncLoad(Context context, Group group) {
        mainHandler.post(new GroupRemoveTask(this, group));
        load(context, LoadMode.SYNC);
    }

    /** Finds the group in the tree and lets the filter copy the changes into it. */
    public void applyFilter(Context context, Group group, GroupFilter filter) {
        if (group == null) {
            return;
        }
        if (filter.accept(findGroup(group.getId()), group)) {
            notifySync(false);
        }
    }

    /** Loads the groups the user belongs to into circleGroup (group pickers). */
    public void fetchGroups(Context context, LoadCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        UserInfo user = SessionManager.getInstance(context).getCurrentUser();
        Bundle args = new Bundle();
        args.putString("apiUrl", ApiUrls.myCircleListUrl(user.getId(), user.getPuid()));
        DataLoadThread thread = new DataLoadThread(context.getApplicationContext(), LOADER_CIRCLES, args);
        thread.setOnCompleteListener(new GroupListLoadListener(this, context, callback));
        thread.start();
    }

    /** Tells the callback whether the group has tab resources to share into. */
    public void loadTopics(Group group, TopicCallback callback) {
        callback.onStart();
        executor.execute(new TabResourceLoadTask(ApiUrls.cloudRecsV2Url(1, group.getId(), -1L, 0), callback));
    }

    public Group findGroup(String id) {
        return find(rootGroup, id);
    }

    public Group findCircleGroup(String id) {
        return find(circleGroup, id);
    }

    private static Group find(Group folder, String id) {
        if (folder == null || folder.getList() == null || id == null) {
            return null;
        }
        for (Group child : folder.getList()) {
            if (id.equals(child.getId())) {
                return child;
            }
            if (child.getIsFolder() == 1) {
                Group found = find(child, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The groups, not folders, under folder and its sub-folders. */
    public List<Group> collectGroups(Group folder) {
        List<Group> groups = new ArrayList<>();
        if (folder != null && folder.getList() != null) {
            for (Group child : folder.getList()) {
                if (child.getIsFolder() == 1) {
                    groups.addAll(collectGroups(child));
                } else {
                    groups.add(child);
                }
            }
        }
        return groups;
    }

    public int countGroups(Group folder) {
        return collectGroups(folder).size();
    }

    public List<Group> getAllGroups() {
        return collectGroups(rootGroup);
    }

    public List<Group> getAllCircleGroups() {
        return collectGroups(circleGroup);
    }

    /** The groups at the top of circleGroup. */
    public List<Group> getCircleGroups() {
        List<Group> groups = new ArrayList<>();
        for (Group child : circleGroup.getList()) {
            if (child.getIsFolder() != 1) {
                groups.add(child);
            }
        }
        return groups;
    }

    public List<Group> getCircleFolders() {
        List<Group> folders = new ArrayList<>();
        for (Group child : circleGroup.getList()) {
            if (child.getIsFolder() == 1) {
                folders.add(child);
            }
        }
        return folders;
    }

    /** New topics of a group since the user last opened it. */
    public int getUnread(String groupId) {
        synchronized (unreadCounts) {
            Integer count = unreadCounts.get(groupId);
            return count == null ? 0 : count;
        }
    }

    public void resetUnread(String groupId) {
        synchronized (unreadCounts) {
            unreadCounts.remove(groupId);
        }
    }

    public void clearUnread(String groupId) {
        resetUnread(groupId);
    }

    /** New topics of a group, or of all groups in a folder. */
    public int getUnreadCount(Group group) {
        if (group.getIsFolder() != 1) {
            return getUnread(group.getId());
        }
        int count = 0;
        for (Group child : collectGroups(group)) {
            count += getUnread(child.getId());
        }
        return count;
    }

    public int getEmptyCount(Group group) {
        return getUnreadCount(group);
    }

    /** When the user last read the group's topics (0 if never). */
    public long getLastUpdateTime(Context context, String uid, String groupId) {
        GroupMessageTip tip = GroupMessageTipDao.getInstance(context).findTip(uid, groupId);
        return tip == null ? 0 : tip.getLastUpdateTime();
    }

    public void saveLastUpdateTime(Context context, String groupId, long time) {
        currentUser = SessionManager.getInstance(context).getCurrentUser();
        executor.execute(new GroupMessageTipSaver(context.getApplicationContext(), groupId, time));
    }

    public long getReadTime(Context context, String uid, String groupId) {
        return getLastUpdateTime(context, uid, groupId);
    }

    public void saveReadTime(Context context, String groupId, long time) {
        saveLastUpdateTime(context, groupId, time);
    }

    /** The group list kept from the last load of the user with this puid. */
    public String getListRaw(Context context, String puid) {
        return prefs(context).getString("list_" + puid, null);
    }

    /** Orders and counts kept apart from the list; the list's own are used when there are none. */
    public String getListOrder(Context context, String puid) {
        return prefs(context).getString("order_" + puid, null);
    }

    private void saveListRaw(Context context, String puid, String raw) {
        prefs(context).edit().putString("list_" + puid, raw).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Forgets the groups of the user who logged out. */
    public void reset() {
        rootGroup = createRootGroup();
        circleGroup = createRootGroup();
        loaded = false;
        cacheRead = false;
        synchronized (unreadCounts) {
            unreadCounts.clear();
        }
        notifySync(false);
    }
}
