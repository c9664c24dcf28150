/*
 * Groups chat conversations into user folders and a synthetic system-messages folder, and turns
 * each folder into a summary ConversationInfo for the conversation list. Folder records and
 * conversation-to-folder assignments live in two static lists. ensureLoaded loads them lazily from
 * their DAOs, and every instance shares them until clearCache drops them. To build a list, callers
 * run rebuildFolderCache, pass each conversation to addToFolderCache, then call buildFolderInfos;
 * buildSystemInfo does the same for the system folder. Folder edits go to the server through
 * DataLoadTask or ListLoadTask on a shared executor, and the callback objects for those tasks
 * receive this manager.
 */
package com.elnoren.mobile.chat.manager;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.bean.ConversationFolder;
import com.elnoren.mobile.chat.bean.ConversationItem;
import com.elnoren.mobile.chat.db.ConversationFolderDao;
import com.elnoren.mobile.chat.db.ConversationItemDao;
import com.elnoren.mobile.chat.util.ConversationSettings;
import com.elnoren.mobile.chat.util.MessageHelper;
import com.elnoren.mobile.common.ContextHolder;
import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.DataLoadTask;
import com.gartetor.task.ListLoadTask;
import com.gartetor.task.TaskCallback;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

public class ConversationFolderManager extends ContextHolder {

    /**
     * Folder ids stored on ConversationItem: SYSTEM_MSG_FOLDER_ID puts a conversation in the
     * system folder, and ROOT_FOLDER_ID marks one that is explicitly kept out of it.
     */
    public static final String SYSTEM_MSG_FOLDER_ID = "SYSTEM_MSG_FOLDER";
    //系统会话ID
    public static final String ROOT_FOLDER_ID = "ROOT_SYSTEM_MSG";

    ConversationFolderDao folderDao;
    ConversationItemDao conversationDao;
    /**
     * Static so the loaded lists outlive a single instance. Null means not yet loaded, and
     * ensureLoaded fills each list on first use.
     */
    static List<ConversationFolder> folders;
    public static List<ConversationItem> conversationItems;
    private static ConversationFolderManager instance;
    private static Executor executor = ThreadPools.defaultExecutor();
    private ConversationFolder systemFolder;
    /**
     * One cache per level-1 folder. rebuildFolderCache fills it, and addToFolderCache and
     * buildFolderInfos read it.
     */
    private List<FolderCache> folderCaches;

    protected ConversationFolderManager(Context context) {
        super(context);
        folderDao = ConversationFolderDao.getInstance(context);
        conversationDao = ConversationItemDao.getInstance(context);
        folderCaches = new ArrayList<>();
        initSystemFolder();
    }

    /**
     * Creates the single instance on the first call, using the application context so a passed-in
     * Activity is not retained. After clearCache, the next call makes a new instance.
     */
    public static ConversationFolderManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConversationFolderManager(context.getApplicationContext());
        }
        return instance;
    }

    private void initSystemFolder() {
        systemFolder = new ConversationFolder();
        systemFolder.setId(SYSTEM_MSG_FOLDER_ID);
        systemFolder.setName(context.getString(R.string.system_msg));
    }

    /**
     * Loads each static list from its DAO only while it is null, so in-memory edits to the lists
     * are kept until clearCache.
     */
    private void ensureLoaded() {
        if (folders == null) {
            folders = folderDao.getAll();
        }
        if (conversationItems == null) {
            conversationItems = conversationDao.getAll();
        }
    }

    public List<ConversationFolder> getFolders() {
        ensureLoaded();
        return folders;
    }

    /**
     * An empty parentId returns level-1 folders; otherwise it returns folders whose pid equals
     * parentId. Each returned folder gets its direct child ids written into it, which changes the
     * shared folder objects.
     */
    public List<ConversationFolder> getFoldersUnder(String parentId) {
        ensureLoaded();
        List<ConversationFolder> output = new ArrayList<>();
        int size = folders.size();
        ConversationFolder folder;
        boolean isLevel1 = TextUtils.isEmpty(parentId);
        for (int i = 0; i < size; i++) {
            folder = folders.get(i);
            if (isLevel1) {
                if (folder.isLevel1()) {
                    folder.setListSubFolder(getChildFolderIds(folder.getId()));
                    output.add(folder);
                }
            } else {
                if (TextUtils.equals(parentId, folder.getPid())) {
                    folder.setListSubFolder(getChildFolderIds(folder.getId()));
                    output.add(folder);
                }
            }
        }
        return output;
    }

    /**
     * Lists direct children only, not deeper descendants, in the order of the loaded folder list.
     */
    public ArrayList<String> getChildFolderIds(String parentId) {
        ensureLoaded();
        ArrayList<String> output = new ArrayList<>();
        int size = folders.size();
        ConversationFolder folder;
        for (int i = 0; i < size; i++) {
            folder = folders.get(i);
            if (TextUtils.equals(parentId, folder.getPid())) {
                output.add(folder.getId());
            }
        }
        return output;
    }

    /**
     * Starts a fresh cache per level-1 folder, with lastMsgTime seeded from the folder's update
     * time and subFolderList left null, so deeper folders get no cache of their own. Must run
     * before addToFolderCache or buildFolderInfos, which see only the caches built here.
     */
    public void rebuildFolderCache() {
        ensureLoaded();
        folderCaches.clear();
        int size = folders.size();
        ConversationFolder folder;
        FolderCache folderCache;
        for (int i = 0; i < size; i++) {
            folder = folders.get(i);
            if (folder.isLevel1()) {
                folderCache = new FolderCache();
                folderCache.folder = folder;
                folderCache.conversionInfoList = new ArrayList<>();
                folderCache.lastMsgTime = folder.getUpdateTime();
                folderCaches.add(folderCache);
            }
        }
    }

    /**
     * @return true 如果ConversationInfo 已分配到group, 待合并
     */
    public boolean addToFolderCache(ConversationInfo info) {
        // The conversation's type is mapped to the stored item type; a non-positive result means
        // it cannot belong to a folder. A conversation whose item points at a folder with no cache
        // here, such as a sub-folder, is also left ungrouped.
        int type = ConversationItem.getTypeFromConversionType(info.getType());
        if (type > 0) {
            FolderCache folderCache = findFolderCache(info.getId(), type);
            if (folderCache != null) {
                addInfoToCache(folderCache, info);
                return true;
            }
        }
        return false;
    }

    /**
     * lastMsgTime keeps the newest message time seen. The info is tagged with its folder, which
     * records that it was grouped.
     */
    private void addInfoToCache(FolderCache folderCache, ConversationInfo info) {
        if (folderCache != null && info != null) {
            folderCache.conversionInfoList.add(info);
            if (folderCache.lastMsgTime < info.getLastMsgTime()) {
                folderCache.lastMsgTime = info.getLastMsgTime();
            }
            int unreadCount = info.getUnReadCount();
            // No-disturbing conversations and types 14 and 22 add nothing to the unread total;
            // types 14 and 22 with unread messages set redPointStatus to 1 instead. Example: type
            // 14 with 3 unread adds 0 and sets the red point, while a plain conversation with 3
            // unread adds 3.
            if (info.isNoDisturbing() || info.getType() == 14 || info.getType() == 22) {
                unreadCount = 0;
            }
            folderCache.unReadCount += unreadCount;
            if ((info.getType() == 14 || info.getType() == 22) && info.getUnReadCount() > 0) {
                folderCache.redPointStatus = 1;
            }
            info.setTagObj(folderCache.folder);
        }
    }

    public String getFolderId(ConversationInfo info) {
        int type = ConversationItem.getTypeFromConversionType(info.getType());
        return findFolderId(info.getId(), type);
    }

    /**
     * Returns the folder id of the first stored item that matches both id and type. Returns null
     * when nothing matches, the id is empty or the items are not loaded.
     */
    private String findFolderId(String id, int type) {
        if (!TextUtils.isEmpty(id) && conversationItems != null) {
            int size = conversationItems.size();
            ConversationItem item;
            for (int i = 0; i < size; i++) {
                item = conversationItems.get(i);
                if (id.equals(item.getId()) && type == item.getType()) {
                    return item.getFolderId();
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Does the same lookup as findFolderId, then resolves that folder id to one of the caches
     * built by rebuildFolderCache.
     */
    private FolderCache findFolderCache(String id, int type) {
        if (!TextUtils.isEmpty(id) && conversationItems != null) {
            int size = conversationItems.size();
            ConversationItem item;
            for (int i = 0; i < size; i++) {
                item = conversationItems.get(i);
                if (id.equals(item.getId()) && type == item.getType()) {
                    return findFolderCacheById(item.getFolderId());
                }
            }
            return null;
        }
        return null;
    }

    private FolderCache findFolderCacheById(String folderId) {
        if (!TextUtils.isEmpty(folderId)) {
            int size = folderCaches.size();
            FolderCache folderCache;
            for (int i = 0; i < size; i++) {
                folderCache = folderCaches.get(i);
                if (folderCache != null && folderId.equals(folderCache.folder.getId())) {
                    return folderCache;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Caches whose conversion gives null are skipped; this local list shadows the static folders
     * field.
     */
    public List<ConversationInfo> buildFolderInfos() {
        List<ConversationInfo> folders = new ArrayList<>();
        int size = folderCaches.size();
        FolderCache folderCache;
        ConversationInfo info;
        for (int i = 0; i < size; i++) {
            folderCache = folderCaches.get(i);
            info = toConversationInfo(folderCache);
            if (info != null) {
                folders.add(info);
            }
        }
        return folders;
    }

    private ConversationInfo toConversationInfo(FolderCache folderCache) {
        return toConversationInfo(folderCache, true);
    }

    /**
     * With isTop true, only a level-1 folder produces a result. Sub-folders are converted with
     * isTop false so they can be nested.
     */
    private ConversationInfo toConversationInfo(final FolderCache folderCache, boolean isTop) {
        if (folderCache == null || isTop && !folderCache.folder.isLevel1()) {
            return null;
        }
        long lastMsgTime = folderCache.lastMsgTime;
        int unreadCount = folderCache.unReadCount;
        // Each sub-folder's summary is added to this folder's conversation list, and its time and
        // unread count roll up. Example: own lastMsgTime 100 with 2 unread, plus a sub-folder at
        // 150 with 1 unread, gives 150 and 3.
        if (folderCache.subFolderList != null && !folderCache.subFolderList.isEmpty()) {
            FolderCache subFolder;
            ConversationInfo info;
            for (String subId : folderCache.subFolderList) {
                subFolder = findFolderCacheById(subId);
                if (subFolder != null) {
                    //下级目录得到的info不是top
                    info = toConversationInfo(subFolder, false);
                    if (info != null) {
                        folderCache.conversionInfoList.add(info);
                        lastMsgTime = Math.max(lastMsgTime, info.getLastMsgTime());
                        unreadCount += info.getUnReadCount();
                    }
                }
            }
        }
        // Cleared after use so that converting the same cache again does not add the sub-folder
        // summaries a second time.
        folderCache.subFolderList = null;
        ConversationInfo result = new ConversationInfo();
        result.setId(folderCache.folder.getId());
        result.setImageResourse(R.drawable.ic_folder_private);
        // Type 21 marks the row as a folder summary. The tag carries the whole FolderCache with
        // its conversation list, and a folder whose ignored value is 1 shows as no-disturbing.
        result.setType(21);
        result.setTitle(folderCache.folder.getName());
        result.setLastMsgTime(lastMsgTime);
        result.setUnReadCount(unreadCount);
        result.setTagObj(folderCache);
        result.setNoDisturbing(folderCache.folder.getIgnored() == 1);
        return result;
    }

    /**
     * Persists the folder, then either replaces the in-memory entry with the same id at its
     * position or appends the folder. The memory list is changed only if it is already loaded. The
     * folder's ignore setting is then pushed to its conversations.
     */
    public void saveFolder(ConversationFolder folder) {
        folderDao.save(folder);
        if (folders != null) {
            ConversationFolder oldFolder;
            int size = folders.size();
            boolean found = false;
            for (int i = 0; i < size; i++) {
                oldFolder = folders.get(i);
                if (folder.getId().equals(oldFolder.getId())) {
                    folders.remove(i);
                    folders.add(i, folder);
                    found = true;
                    break;
                }
            }
            if (!found) {
                folders.add(folder);
            }
        }
        applyFolderIgnored(folder);
    }

    /**
     * Applies the folder's ignore flag to every stored item in it: type 1001 items use the user
     * ignore settings and type 1002 items use the group ones. Group ids are collected and handed
     * to GroupPushUpdateTask on a new thread, off the caller's thread.
     */
    private void applyFolderIgnored(final ConversationFolder folder) {
        ConversationItem item;
        if (conversationItems != null) {
            List<String> groupIds = new ArrayList<>();
            for (Iterator iterator = conversationItems.iterator(); iterator.hasNext(); ) {
                item = (ConversationItem) iterator.next();
                if (TextUtils.equals(item.getFolderId(), folder.getId())) {
                    if (item.getType() == 1001) {
                        if (folder.getIgnored() == 1) {
                            ConversationSettings.ignoreUserMessages(context, item.getId());
                        } else {
                            ConversationSettings.unignoreUserMessages(context, item.getId());
                        }
                    } else if (item.getType() == 1002) {
                        if (folder.getIgnored() == 1) {
                            ConversationSettings.ignoreGroupMessages(context, item.getId());
                        } else {
                            ConversationSettings.unignoreGroupMessages(context, item.getId());
                        }
                        groupIds.add(item.getId());
                    }
                }
            }
            if (!groupIds.isEmpty()) {
                Thread TaskUpdate = new Thread(new GroupPushUpdateTask(this, groupIds, folder));
                TaskUpdate.start();
            }
        }
    }

    /**
     * 若加入的群组/好友在忽略消息的分组内，自动执行忽略消息任务
     */
    void applyItemIgnored(ConversationItem item) {
        // Checks only the first folder whose id matches the item's folder id, and only ever
        // ignores here; items in folders that are not ignored are left as they are.
        if (item == null || TextUtils.isEmpty(item.getFolderId()) || folders == null) {
            return;
        }
        List<String> groupIds = new ArrayList<>();
        for (ConversationFolder folder : folders) {
            if (TextUtils.equals(item.getFolderId(), folder.getId())) {
                if (folder.getIgnored() == 1) {
                    if (item.getType() == 1001) {
                        ConversationSettings.ignoreUserMessages(context, item.getId());
                    } else if (item.getType() == 1002) {
                        ConversationSettings.ignoreGroupMessages(context, item.getId());
                        groupIds.add(item.getId());
                    }

                }
                break;
            }
        }
        // Groups that were just ignored are passed to GroupPushEnableTask on a separate thread.
        if (!groupIds.isEmpty()) {
            Thread TaskUpdate = new Thread(new GroupPushEnableTask(this, groupIds));
            TaskUpdate.start();
        }
    }

    /**
     * Sends a delete request for the folder through delFolderUrl and hands the response to
     * FolderDeleteTask. With an empty folderId nothing is sent and the callback is never called.
     */
    public void fetchFolders(final String folderId, TaskCallback callback) {
        if (!TextUtils.isEmpty(folderId)) {
            String url = ApiUrls.delFolderUrl(context, folderId);
            DataLoadTask task = new DataLoadTask<>(context, url, ConversationFolder.class, new FolderDeleteTask(this, callback, folderId));
            task.executeOnExecutor(executor, new String[0]);
        }
    }

    /**
     * Removes the folder with folderId, and every folder below it, from the in-memory list only;
     * the DAO is not touched here.
     */
    void removeFolderTree(final String folderId) {
        if (folders != null) {
            ConversationFolder folder;
            for (int i = 0; i < folders.size(); i++) {
                folder = folders.get(i);
                if (folderId.equals(folder.getId())) {
                    folders.remove(i);
                    // 列表已变化，重新扫描以免漏掉目录
                    i = -1;
                } else if (folderId.equals(folder.getPid())) {
                    // A child is removed by recursion, which deletes its whole subtree before the
                    // outer scan restarts.
                    removeFolderTree(folder.getId());
                    i = -1;
                }
            }
        }
    }

    /**
     * 判断目录名称是否不可用: 名称为空、与系统消息同名, 或同一pid目录下已有同名目录时返回true
     */
    public boolean isFolderNameAvailable(String pid, String name) {
        if (TextUtils.isEmpty(name)) {
            return true;
        }
        ensureLoaded();
        if (name.equals(context.getString(R.string.system_msg))) {
            return true;
        }
        int size = folders.size();
        ConversationFolder folder;
        for (int i = 0; i < size; i++) {
            folder = folders.get(i);
            if (name.equals(folder.getName())) {
                // A name clash with a level-1 folder counts only when pid is empty or "0", meaning
                // the top level. For other folders the clash counts only if the pids are equal.
                if (folder.isLevel1()) {
                    if (TextUtils.isEmpty(pid) || "0".equals(pid)) {
                        return true;
                    }
                } else {
                    if (TextUtils.equals(pid, folder.getPid())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void moveItemToFolder(final ConversationInfo info, final String folderId, TaskCallback callback) {
        int type = ConversationItem.getTypeFromConversionType(info.getType());
        moveItemToFolderById(info.getId(), type, folderId, callback);
    }

    /**
     * An empty folderId means remove the item from its current folder. The old folder is looked
     * up, and if there is none the method returns without calling the callback. Otherwise an
     * add-to-folder request is built. ConversationFolderAssignTask receives id, type and the
     * target folderId to handle the response.
     */
    public void moveItemToFolderById(String id, int type, String folderId, TaskCallback callback) {
        if (!TextUtils.isEmpty(id)) {
            String url;
            DataLoadTask task;
            ensureLoaded();
            if (TextUtils.isEmpty(folderId)) {
                String oldFolderId = findFolderId(id, type);
                if (TextUtils.isEmpty(oldFolderId)) {
                    return;
                }
                url = ApiUrls.delFromFolderUrl(oldFolderId, id, type);
            } else {
                url = ApiUrls.addToFolderUrl(context, folderId, id, type);
            }
            task = new DataLoadTask<>(context, url, ConversationFolder.class, new ConversationFolderAssignTask(this, callback, id, type, folderId));
            task.executeOnExecutor(executor, new String[0]);
        }
    }

    /**
     * Sends a request to take a group (type 1002) out of its current folder; nothing happens if
     * the id is empty or the group is in no folder.
     */
    public void fetchGroupFolder(final String groupId, TaskCallback callback) {
        if (!TextUtils.isEmpty(groupId)) {
            ensureLoaded();
            String folderId = findFolderId(groupId, 1002);
            if (!TextUtils.isEmpty(folderId)) {
                String url = ApiUrls.delFromFolderUrl(folderId, groupId, 1002);
                DataLoadTask task = new DataLoadTask<>(context, url, ConversationFolder.class, new ConversationRemoveTask(this, callback, groupId));
                task.executeOnExecutor(executor, new String[0]);
            }
        }
    }

    /**
     * Running summary of one folder: its conversations, optional sub-folder ids to roll up, newest
     * message time, unread total and red-point flag.
     */
    public static class FolderCache implements Parcelable {

        public ConversationFolder folder;
        public ArrayList<ConversationInfo> conversionInfoList;
        public ArrayList<String> subFolderList;
        private long lastMsgTime;
        public int unReadCount;
        public int redPointStatus;

        public FolderCache() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order of fields written here must match the order read in the Parcel
            // constructor.
            dest.writeParcelable(this.folder, flags);
            dest.writeTypedList(this.conversionInfoList);
            dest.writeStringList(this.subFolderList);
            dest.writeLong(this.lastMsgTime);
            dest.writeInt(this.unReadCount);
            dest.writeInt(this.redPointStatus);
        }

        protected FolderCache(Parcel in) {
            this.folder = in.readParcelable(ConversationFolder.class.getClassLoader());
            this.conversionInfoList = in.createTypedArrayList(ConversationInfo.CREATOR);
            this.subFolderList = in.createStringArrayList();
            this.lastMsgTime = in.readLong();
            this.unReadCount = in.readInt();
            this.redPointStatus = in.readInt();
        }

        public static final Creator<FolderCache> CREATOR = new FolderCacheCreator();
    }

    /**
     * Loads the local lists before fetching the folder list from the server; FolderListCallback
     * handles the response.
     */
    public void fetchAllFolders() {
        ensureLoaded();
        String url = ApiUrls.foldersUrl(context);
        ListLoadTask task = new ListLoadTask<>(context, url, ConversationFolder.class, new FolderListCallback(this));
        task.executeOnExecutor(executor, new String[0]);
    }

    /**
     * Collects the items nested in each remote folder into one list and clears them from the
     * folder. Local items in the root or system folder are added to that list as well. The folder
     * list is replaced, and ConversationCacheTask started, only when conversation items are
     * loaded; otherwise remoteFolders is not stored.
     */
    void saveFolders(List<ConversationFolder> remoteFolders) {
        ConversationFolder folder;
        List<ConversationItem> sysItems = new ArrayList<>();
        for (Iterator iterator = remoteFolders.iterator(); iterator.hasNext(); ) {
            folder = (ConversationFolder) iterator.next();
            ArrayList<ConversationItem> items = folder.getMlist();
            if (items != null) {
                sysItems.addAll(items);
            }
            folder.setMlist(null);
        }
        if (conversationItems != null) {
            for (int i = 0; i < conversationItems.size(); i++) {
                ConversationItem item = conversationItems.get(i);
                if (ROOT_FOLDER_ID.equals(item.getFolderId()) ||
                        SYSTEM_MSG_FOLDER_ID.equals(item.getFolderId())) {
                    sysItems.add(item);
                }
            }
            folders = remoteFolders;
            new ConversationCacheTask(this, sysItems).executeOnExecutor(executor, new Void[0]);
        }
    }

    /**
     * Makes sure every user (1001) and group (1002) item has a local Hyphenate conversation. An
     * item with no conversation, or one with no messages, is marked deleted if its cached copy
     * was; otherwise it gets a placeholder message saved locally.
     */
    public void repairConversations(List<ConversationItem> items) {
        final int size;
        int type;
        String id;
        EMConversation emConversation;
        ConversationItem item;
        if (items == null) {
            return;
        }
        String localUser;
        // Without a current user no placeholder can be addressed, so any failure here aborts the
        // whole repair.
        try {
            EMClient client = EMClient.getInstance();
            localUser = client.getCurrentUser();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        size = items.size();
        for (int i = 0; i < size; i++) {
            item = items.get(i);
            type = item.getType();
            if (type == 1001 || type == 1002) {
                id = item.getId();
                emConversation = EMClient.getInstance().chatManager().getConversation(id);
                if (emConversation == null || emConversation.getAllMsgCount() < 1) {
                    if (isConversationDeleted(item)) {
                        item.setIsDelConversation(1);
                        continue;
                    }
                    EMMessage msg = MessageHelper.createInitMessage();
                    // Time 0 places the placeholder before any real message. Only user items get
                    // the Chat type; group items keep whatever type createInitMessage set.
                    msg.setMsgTime(0);
                    msg.setFrom(localUser);
                    msg.setTo(item.getId());
                    if (type == 1001) {
                        msg.setChatType(EMMessage.ChatType.Chat);
                    }
                    ChatManager.saveMessageLocally(msg);
                }
            }
        }
    }

    /**
     * Matches against the cached list using ConversationItem.equals and reports the cached copy's
     * deleted flag. Returns false when the item is not cached or the list is not loaded.
     */
    boolean isConversationDeleted(ConversationItem item) {
        ConversationItem oldItem;
        if (conversationItems != null) {
            int size = conversationItems.size();
            for (int i = 0; i < size; i++) {
                oldItem = conversationItems.get(i);
                if (item.equals(oldItem)) {
                    return oldItem.getIsDelConversation() == 1;
                }
            }
            return false;
        }
        return false;
    }

    private ConversationItem findConversationItem(ConversationInfo info) {
        int type = ConversationItem.getTypeFromConversionType(info.getType());
        return findConversationItemById(info.getId(), type);
    }

    /**
     * Linear search for the first cached item with this id and type. Returns null when there is
     * none or the list is not loaded.
     */
    private ConversationItem findConversationItemById(String id, int type) {
        if (conversationItems != null) {
            ConversationItem item;
            int size = conversationItems.size();
            for (int i = 0; i < size; i++) {
                item = conversationItems.get(i);
                if (item.getId().equals(id) && item.getType() == type) {
                    return item;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * 将比较特殊的对话放入系统消息
     *
     * @param removeFromOriginList 是否从原列表删除这些特殊的对话
     * @return 系统消息对话, 没有时返回null
     */
    public ConversationInfo buildSystemInfo(List<ConversationInfo> origin, boolean removeFromOriginList) {
        if (origin == null || origin.isEmpty()) {
            return null;
        }
        FolderCache folderCache = new FolderCache();
        folderCache.folder = systemFolder;
        folderCache.conversionInfoList = new ArrayList<>();
        ConversationInfo info;
        // When an entry is removed, i steps back so the element that shifted into its place is
        // still checked.
        for (int i = 0; i < origin.size(); i++) {
            info = origin.get(i);
            if (isInSystemFolder(info)) {
                addInfoToCache(folderCache, info);
                if (removeFromOriginList) {
                    origin.remove(i);
                    i--;
                }
            }
        }
        // Returns null when no conversation belongs to the system folder. This cache is built on
        // systemFolder and is not added to folderCaches.
        if (folderCache.conversionInfoList.isEmpty()) {
            return null;
        }
        ConversationInfo systemConversationInfo = toConversationInfo(folderCache);
        return systemConversationInfo;
    }

    public boolean isInSystemFolder(ConversationInfo info) {
        int type = ConversationItem.getTypeFromConversionType(info.getType());
        if (type <= 0) {
            return false;
        }
        return isSystemFolderItem(info.getId(), type);
    }

    /**
     * The first item that matches id and type and sits in either the system or the root folder
     * decides the answer: true for the system folder, false for the root folder. Items assigned to
     * other folders are passed over.
     */
    private boolean isSystemFolderItem(String id, int type) {
        ConversationItem item;
        if (!TextUtils.isEmpty(id) && conversationItems != null) {
            int size = conversationItems.size();
            for (int i = 0; i < size; i++) {
                item = conversationItems.get(i);
                if ((SYSTEM_MSG_FOLDER_ID.equals(item.getFolderId()) || ROOT_FOLDER_ID.equals(item.getFolderId()))
                        && id.equals(item.getId()) && type == item.getType()) {
                    return SYSTEM_MSG_FOLDER_ID.equals(item.getFolderId());
                }
            }
            return false;
        }
        return false;
    }

    public void moveToSystemFolder(ConversationInfo info) {
        int type = ConversationItem.getTypeFromConversionType(info.getType());
        moveToSystemFolder(info.getId(), type);
    }

    public void moveToSystemFolder(String id, int type) {
        setItemFolder(id, type, true);
    }

    public void moveToRootFolder(ConversationInfo info) {
        int type = ConversationItem.getTypeFromConversionType(info.getType());
        moveToRootFolder(info.getId(), type);
    }

    public void moveToRootFolder(String id, int type) {
        setItemFolder(id, type, false);
    }

    /**
     * The loop resets item to null on each mismatch, so after it item is either the match or null.
     * A missing item is created and added to the shared list. The item is then assigned to the
     * system or root folder, stamped with the current time and saved.
     */
    public void setItemFolder(String id, int type, boolean toSystem) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        ensureLoaded();
        ConversationItem item = null;
        for (int i = 0; i < conversationItems.size(); i++) {
            item = conversationItems.get(i);
            if (id.equals(item.getId()) && type == item.getType()) {
                break;
            } else {
                item = null;
            }
        }
        if (item == null) {
            item = new ConversationItem();
            item.setId(id);
            item.setType(type);
            conversationItems.add(item);
        }
        if (toSystem) {
            item.setFolderId(SYSTEM_MSG_FOLDER_ID);
        } else {
            item.setFolderId(ROOT_FOLDER_ID);
        }
        item.setUpdateTime(System.currentTimeMillis());
        conversationDao.save(item);
    }

    public void clearFolder(final ConversationInfo info) {
        // A null folder id turns this into a request to remove the conversation from its folder,
        // with no callback.
        moveItemToFolder(info, null, null);
    }

    /**
     * Drops both loaded lists and the singleton, so the next getInstance builds a new manager and
     * the next load reads the DAOs again.
     */
    public static void clearCache() {
        folders = null;
        conversationItems = null;
        instance = null;
    }

    public void reload() {
        fetchAllFolders();
    }

    public boolean isItemInIgnoredFolder(ConversationItem item) {
        if (item == null || TextUtils.isEmpty(item.getFolderId()) || folders == null) {
            return false;
        }
        return isFolderIgnored(item.getFolderId());
    }

    /**
     * A folder counts as ignored when getIgnored returns 1. An unknown id, an empty id or an
     * unloaded list gives false.
     */
    public boolean isFolderIgnored(String folderId) {
        if (TextUtils.isEmpty(folderId) || folders == null) {
            return false;
        }
        ConversationFolder folder;
        for (Iterator iterator = folders.iterator(); iterator.hasNext(); ) {
            folder = (ConversationFolder) iterator.next();
            if (TextUtils.equals(folderId, folder.getId())) {
                return folder.getIgnored() == 1;
            }
        }
        return false;
    }

    /**
     * findFolderId returns null for a conversation in no folder, and isFolderIgnored treats that
     * as not ignored.
     */
    public boolean isItemIgnored(String id, int type) {
        return isFolderIgnored(findFolderId(id, type));
    }
}
