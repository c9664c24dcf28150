/*
 * Measures and deletes the app's cached and downloaded files as a bound Android service, doing the
 * disk work on worker threads and reporting back through a Handler. A client binds, takes the
 * ClearCacheBinder, registers ClearCacheListener instances for size results and busy notices, and
 * may set one DeleteProgressListener. refreshCache runs CacheSizeTask, which sums the folders and
 * download lists into a ClearCacheData posted as MSG_SIZE_READY. The clear and delete calls run
 * CacheDeleteTask, which posts start, progress and finished messages. A delete is refused while a
 * size calculation is alive, and every finished delete starts a fresh calculation so listeners
 * receive updated sizes.
 */
package com.elnoren.mobile.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.elnoren.bookshelf.BookShelfFragment;
import com.elnoren.bookshelf.BookShelfManager;
import com.elnoren.bookshelf.ShelfSyncManager;
import com.elnoren.bookshelf.dao.BookSync;
import com.elnoren.dao.ShelfDao;
import com.elnoren.document.Book;
import com.elnoren.download.book.BookDownloadHelper;
import com.elnoren.mobile.chat.manager.ChatCacheManager;
import com.elnoren.mobile.chat.manager.ChatManager;
import com.elnoren.mobile.downloadcenter.download.DownloadListManager;
import com.elnoren.mobile.downloadcenter.download.DownloadManager2;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.Model.ClearCacheData;
import com.elnoren.mobile.main.Model.ClearCacheItem;
import com.elnoren.mobile.note.db.DynamicCacheDao;
import com.elnoren.mobile.rss.RssCollectionsInfo;
import com.elnoren.mobile.rss.RssCollectionsLoadTask;
import com.elnoren.mobile.rss.dao.ReadTimeRecorder;
import com.elnoren.mobile.rss.dao.RssSiteStore;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.reader.note.NoteFileUtils;
import com.elnoren.util.AppPaths;
import com.elnoren.util.BookFileUtils;
import com.elnoren.video.config.AppConfig;
import com.elnoren.video.database.DownloadDataDao;
import com.gartetor.cache.CachePaths;
import com.gartetor.cache.DiskCache;
import com.gartetor.util.Logger2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.google.inject.Inject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import roboguice.service.RoboService;

public class ClearCacheService extends RoboService {
    private static final String TAG = ClearCacheService.class.getSimpleName();
    Context context;
    /**
     * Created in onCreate and returned for every bind, so all clients share one binder and one
     * listener set.
     */
    private ClearCacheBinder binder;
    /**
     * Built during construction with the no-argument constructor, so it is tied to the Looper of
     * the thread that creates the service, which is the main thread for a service; callbacks
     * posted through it run there.
     */
    private ClearCacheHandler handler = new ClearCacheHandler();
    /**
     * The isAlive checks in startSizeCalculation keep one calculation at a time; a request made
     * while one is alive is dropped.
     */
    private CacheSizeTask sizeTask;
    /**
     * Same rule for deletes: a clear or delete request made while this thread is alive is dropped
     * without any notice.
     */
    private CacheDeleteTask deleteTask;
    /**
     * Fan-out for every registered ClearCacheListener; it is created in onCreate, so the null
     * checks elsewhere only matter before that.
     */
    private CompositeCacheListener listenerList;

    /**
     * Single progress target; setting a new one replaces the old, and null is allowed because
     * every dispatch checks for it.
     */
    private DeleteProgressListener progressListener;
    /**
     * Injected by RoboGuice; used for shelf sizes, shelf deletion and the OPDS cover backup.
     */
    @Inject
    protected ShelfDao shelfDao;
    /**
     * Taken from the application context in onCreate; supplies the subscriptions whose site stores
     * are wiped during a system clear.
     */
    public SubscriptionDao rssCollectionDao;
    /**
     * Reassigned for each site inside deleteSites, so afterwards it holds only the last site's
     * store.
     */
    public RssSiteStore rssSiteDao;
    /**
     * These five folders are fixed when the service is constructed; the first four count toward
     * the system size, while videoDir is counted as course downloads.
     */
    private File imagesDir = DiskCache.getInstance().getDir("images");
    private File downloadDir = new File(AppPaths.ROOT_DIR, "download");
    private File appDir = new File(AppPaths.ROOT_DIR, "com.elnoren.mobile");
    private File tempDir = new File(AppPaths.ROOT_DIR, "cloud/temfile");
    private File videoDir = new File(AppConfig.VIDEO_DIR);

    private ChatCacheManager chatManager;
    private DownloadManager2 downloadManager;
    private BookDownloadHelper bookDownloader;

    @Override
    public IBinder onBind(Intent arg0) {
        // Null until onCreate has run; the platform calls onCreate before onBind.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored for the helpers that need a Context, including those called on the worker
        // threads.
        context = this;
        listenerList = new CompositeCacheListener();
        rssCollectionDao = SubscriptionDao.getInstance(getApplicationContext());
        binder = new ClearCacheBinder();
        chatManager = new ChatCacheManager(context);
        downloadManager = DownloadManager2.getInstance(context);
        bookDownloader = new BookDownloadHelper();
        // Initialized here and released in onDestroy, so book downloads can be cancelled while
        // shelf books are deleted.
        bookDownloader.init(context);
    }

    /**
     * Local binder handed out by onBind; its methods are plain calls on the service that only
     * start or configure the worker threads and return at once.
     */
    public class ClearCacheBinder extends Binder {

        public void refreshCache() {
            startSizeCalculation();
        }

        /**
         * Only the system flag is set here; whether the download part also runs depends on the
         * default that ClearCacheData gives its download flag.
         */
        public void clearSystemCache() {
            ClearCacheData clearData = new ClearCacheData();
            clearData.setClearSystem(true);
            startClearing(clearData);
        }

        public void clearCache(ClearCacheData clearData) {
            startClearing(clearData);
        }

        /**
         * Items are dispatched by their item type inside CacheDeleteTask.deleteItems, which
         * ignores any type it does not match.
         */
        public void deleteItems(List<ClearCacheItem> items) {
            startDeleteItems(items);
        }

        public void setProgressListener(DeleteProgressListener listener) {
            progressListener = listener;
        }

        /**
         * Backed by an ArrayList, so adding the same listener twice makes it receive each callback
         * twice, and one remove drops only one occurrence.
         */
        public void addListener(ClearCacheListener listener) {
            listenerList.addListener(listener);
        }

        public void removeListener(ClearCacheListener listener) {
            listenerList.removeListener(listener);
        }
    }

    /**
     * Called by refreshCache and after every finished delete. When a calculation is already alive
     * nothing happens, not even the start callback.
     */
    private void startSizeCalculation() {
        if (sizeTask == null || !sizeTask.isAlive()) {
            if (listenerList != null) {
                // This start notice goes out on the calling thread right away; the task also posts
                // MSG_CALCULATE_START, so listeners receive onCalculateStart a second time on the
                // handler's thread.
                listenerList.onCalculateStart();
            }
            sizeTask = new CacheSizeTask();
            sizeTask.start();
        }
    }

    /**
     * Worker that builds a full ClearCacheData snapshot and posts it as MSG_SIZE_READY; besides
     * reading disk and databases, it changes only the video folder.
     */
    class CacheSizeTask extends Thread {
        public void run() {
            // 4 is MSG_CALCULATE_START.
            handler.sendEmptyMessage(4);
            ClearCacheData clearData = new ClearCacheData();

            // 系统目录大小 = 图片缓存 + 下载目录 + app 目录+语音 + 视频 + 临时文件
            // ================ 计算系统目录大小 ================= //
            deleteUnlistedVideos(videoDir);
            // The video folder has just been pruned by deleteUnlistedVideos, so files without a
            // download record are gone before anything is measured. Missing or unreadable folders
            // add 0 through getFolderSize.
            long imagesSize = getFolderSize(imagesDir);
            long downloadSize = getFolderSize(downloadDir);
            long appSize = getFolderSize(appDir);
            long voiceSize = chatManager.getVoiceCacheSize();
            long videoCacheSize = chatManager.getVideoCacheSize();
            long legacyVoiceSize = chatManager.getLegacyVoiceSize();
            long tempSize = getFolderSize(tempDir);
            // Example: images 10 MB, download 5, app 3, voice 2, chat video 4, legacy voice 1 and
            // temp 0 give a system size of 25 MB; the course video folder is not part of it.
            long systemSize = imagesSize + downloadSize + appSize + voiceSize + videoCacheSize + legacyVoiceSize + tempSize;
            clearData.setSystemSize(systemSize);

            // ================ 直录播视频大小 ================= //
            ClearCacheItem courseItem = createCourseItem(videoDir, 40960);
            // Each direct file in the video folder becomes a child of type 40960, the type that
            // CacheDeleteTask.deleteItems later matches to delete by path.
            long courseSize = courseItem.getItemSize();
            clearData.setCourseCache(courseItem);

            // ================ 专题数据大小 ================= //
            List<ClearCacheItem> subjectItems = DownloadListManager.getInstance().getDownloadList(context);
            // The download list items carry their own sizes; sumItemSizes treats a null or empty
            // list as 0.
            long subjectSize = sumItemSizes(subjectItems);
            ClearCacheItem subjectItem = new ClearCacheItem();
            subjectItem.setItemSize(subjectSize);
            // The wrapper's children are cleared and refilled so it holds exactly this list; 40961
            // marks the subject group.
            subjectItem.getChildItem().clear();
            subjectItem.getChildItem().addAll(subjectItems);
            subjectItem.setItemType(40961);
            clearData.setSubjectCache(subjectItem);

            // ================ 书架数据大小 ================= //
            ClearCacheItem shelfItem = buildShelfCache();
            // Only completed shelf books other than the default book are counted; see
            // buildShelfCache.
            clearData.setShelfCache(shelfItem);
            long shelfSize = shelfItem.getItemSize();

            // The download total is the three groups together, e.g. subjects 100 MB plus courses
            // 200 plus shelf 300 gives 600. The whole snapshot is then posted to the handler,
            // which passes it to listeners on its own thread.
            long downloadTotal = subjectSize + courseSize + shelfSize;
            clearData.setDownloadSize(downloadTotal);
            // ================ 计算结束 ================= //
            handler.obtainMessage(ClearCacheHandler.MSG_SIZE_READY, clearData)
                    .sendToTarget();
        }
    }

    /**
     * Shared entry for clearSystemCache and clearCache. A running size calculation wins: the
     * caller gets a toast and onBusy instead, and the request is not queued.
     */
    private void startClearing(ClearCacheData clearData) {
        if (isSizeCalculating()) {
            if (listenerList != null) {
                listenerList.onBusy();
            }
            return;
        }
        // A live delete thread also causes the request to be dropped, but silently.
        if (deleteTask == null || !deleteTask.isAlive()) {
            deleteTask = new CacheDeleteTask(handler, clearData);
            deleteTask.start();
        }
    }

    /**
     * Same gating as startClearing, applied to an explicit item list.
     */
    private void startDeleteItems(List<ClearCacheItem> items) {
        if (isSizeCalculating()) {
            if (listenerList != null) {
                listenerList.onBusy();
            }
            return;
        }
        if (deleteTask == null || !deleteTask.isAlive()) {
            deleteTask = new CacheDeleteTask(handler, items);
            deleteTask.start();
        }
    }

    /**
     * Has a side effect: when it returns true it has already shown the toast, so callers only add
     * the onBusy notice.
     */
    private boolean isSizeCalculating() {
        if (sizeTask != null && sizeTask.isAlive()) {
            ToastUtils.show(context,
                    R.string.message_remove_cache_not_finished);
            return true;
        }
        return false;
    }

    /**
     * Worker for one delete request. Each constructor sets exactly one of clearData and items, and
     * run checks clearData first.
     */
    private class CacheDeleteTask extends Thread {
        Handler handler;
        ClearCacheData clearData;
        List<ClearCacheItem> items;

        public CacheDeleteTask(ClearCacheHandler handler, ClearCacheData clearData) {
            this.handler = handler;
            this.clearData = clearData;
        }

        public CacheDeleteTask(ClearCacheHandler handler2, List<ClearCacheItem> items) {
            this.handler = handler2;
            this.items = items;
        }

        @Override
        public void run() {
            // Start and finished messages bracket the work, and the handler turns finished into a
            // new size calculation.
            handler.sendEmptyMessage(ClearCacheHandler.MSG_DELETE_START);
            if (clearData != null) {
                applyClearData(clearData);
            } else if (items != null) {
                deleteItems(items);
            }
            handler.sendEmptyMessage(ClearCacheHandler.MSG_DELETE_FINISHED);
        }

        /**
         * Both flags may be set in one request; the system part runs first, then the download
         * part.
         */
        private void applyClearData(ClearCacheData clearData) {
            if (clearData.isClearSystem()) {
                deleteCachedImages();
                clearShelfCache();
                chatManager.clearVideoCache();
                chatManager.clearLegacyVoice();
                // false empties the temp folder but keeps the folder itself.
                deleteRecursively(tempDir, false);
            }
            if (clearData.isClearDownload()) {
                // Empties the whole video folder directly rather than going through the course
                // children of the snapshot; the folder itself is kept.
                deleteRecursively(videoDir, false);
                if (clearData.getSubjectCache() != null) {
                    deleteSubjectItems(clearData.getSubjectCache().getChildItem());
                }
                if (clearData.getShelfCache() != null) {
                    deleteShelfBooks(clearData.getShelfCache().getChildItem());
                }
            }
        }

        /**
         * Type 40960 items are course files deleted by path, types 0 and 1 are removed through the
         * download manager by id, 40962 items are shelf books, and any other type is skipped.
         * Shelf books are gathered and handled once at the end so one batch of sync records is
         * saved.
         */
        private void deleteItems(List<ClearCacheItem> items) {
            List<ClearCacheItem> shelfBooks = new ArrayList<ClearCacheItem>();
            for (ClearCacheItem item : items) {
                if (item.getItemType() == 40960) {
                    File file = new File(item.getItemPath());
                    if (file.exists()) {
                        // A plain file delete whose result is not checked; a missing path is
                        // skipped.
                        file.delete();
                    }
                } else if (item.getItemType() == 0
                        || item.getItemType() == 1) {
                    downloadManager.remove(item.getItemId());
                } else if (item.getItemType() == 40962) {
                    shelfBooks.add(item);
                }
            }
            if (!shelfBooks.isEmpty()) {
                deleteShelfBooks(shelfBooks);
            }
        }

        /**
         * Clears the voice cache held by the chat cache manager.
         */
        private void clearShelfCache() {
            chatManager.clearVoiceCache();
        }

        private void clearChatCache() {
            ChatManager.deleteExpiredConversations();
        }

        /**
         * Backs up the cover of every subscription once; after the flag in ReadTimeRecorder is
         * set, later calls do nothing.
         */
        private void clearRssSites() {
            if (!ReadTimeRecorder.isCoverBackupDone(context)) {
                List<RssCollectionsInfo> subscriptions = rssCollectionDao.getAllSubscriptions();
                for (RssCollectionsInfo info : subscriptions) {
                    RssCollectionsLoadTask.backUpCover(info);
                }
                ReadTimeRecorder.markCoverBackupDone(context);
            }
        }

        /**
         * Copies each shelf book's cached OPDS cover to the path from
         * BookFileUtils.getBookFileByName when that target does not exist yet. The done flag is
         * set after the loop even if single copies failed, and also when the shelf list is null,
         * so failed books are not retried by later calls.
         */
        private void backUpOpdsCovers() {
            if (!ReadTimeRecorder.isOpdsCoverBackupDone(context)) {
                Logger2.log(TAG, "back up opds covers start");
                List<Book> books = shelfDao.getAllshelfbooks();
                if (books == null) {
                    Logger2.log(TAG, "back up opds covers failed, no books");
                    ReadTimeRecorder.markOpdsCoverBackupDone(context);
                } else {
                    for (Book book : books) {
                        File toFile = BookFileUtils.getBookFileByName(book.ssid);
                        // An existing target is left untouched and only logged.
                        if (!toFile.exists()) {
                            String fromPath = CachePaths.getOpdsCoverPath(book.getSsid());
                            File from = new File(fromPath);
                            if (from.exists()) {
                                NoteFileUtils.copyFile(from, toFile.getParentFile(), toFile.getName());
                            } else {
                                Logger2.log(TAG, "back up opds cover failed, cover file from not exist:" + fromPath);
                            }
                        } else {
                            Logger2.log(TAG, "back up opds cover failed, cover file to exist:" + toFile.getAbsolutePath());
                        }
                    }
                    ReadTimeRecorder.markOpdsCoverBackupDone(context);
                    Logger2.log(TAG, "back up opds covers finish");
                }
            }
        }

        /**
         * The folder deletion runs only when loadCollections returns a non-null list; an empty
         * list still deletes the folders. Progress is scaled so each site is one step and every
         * fifty folder entries make one more step.
         */
        private void deleteCachedImages() {
            List<RssCollectionsInfo> collections = loadCollections();
            int progress = 0;
            if (null != collections) {
                File[] covers = imagesDir.listFiles();
                File[] images = downloadDir.listFiles();
                File[] receivedRss = appDir.listFiles();
                // Counts only top level entries of the three folders; a subfolder counts as one
                // entry and is deleted with its contents.
                int imagesSize = (null == covers ? 0 : covers.length) + (null == images ? 0 : images.length);
                imagesSize += null == receivedRss ? 0 : receivedRss.length;
                Logger2.log(TAG, "delete imagesSize :"
                        + imagesSize + ", collection size:"
                        + collections.size());
                // Example: 3 sites and 120 entries give 3 + 120/50 = 5 steps; after the sites the
                // progress is 3, reported as 60 percent.
                int maxProgress = collections.size() + imagesSize / 50;
                // deleteSites returns the running step count so deleteFiles continues from it
                // instead of restarting at zero.
                progress = deleteSites(collections, maxProgress, progress);
                // 删除缓存图片
                deleteFiles(covers, images, receivedRss, null, maxProgress, progress);
            }
        }

        /**
         * Expects the session to have a current user, since the result is used without a check.
         */
        private List<RssCollectionsInfo> loadCollections() {
            UserInfo userInfo = SessionManager.getInstance(context).getCurrentUser();
            return rssCollectionDao.getUnitSubscriptions(userInfo.getUnitId(), userInfo.getId());
        }

        /**
         * Wipes each site's store and reports one step per site; with an empty list the loop body
         * never runs, so no division by a zero total happens here.
         */
        private int deleteSites(List<RssCollectionsInfo> collections, int total, int progress) {
            for (int i = 0; i < collections.size(); i++) {
                rssSiteDao = RssSiteStore.forSite(getApplicationContext(), collections.get(i).getSiteId());
                rssSiteDao.deleteAll();
                progress++;
                Logger2.log(TAG, "delete site dao:" + (progress * 100 / total) + "%");
                // The percent goes in arg1 and is truncated by integer division, e.g. step 2 of 3
                // gives 66.
                handler.obtainMessage(ClearCacheHandler.MSG_DELETE_PROGRESS, progress * 100 / total, 0)
                        .sendToTarget();
            }
            //清理动态缓存
            DynamicCacheDao.getInstance(context).clearAll();
            return progress;
        }

        /**
         * Deletes each top-level entry of up to four arrays and sends one step per fifty entries.
         * Counting restarts at zero in each array, so an array of n entries adds (n-1)/50 steps,
         * which never sums past the entries/50 part of total; a division only happens once an
         * array reaches 51 entries, so total is at least 1 there.
         */
        private void deleteFiles(File[] covers, File[] images, File[] receivedRss, File[] tempCloudFiles, int total, int progress) {
            if (covers != null) {
                for (int i = 0; i < covers.length; i++) {
                    if (i > 0 && i % 50 == 0) {
                        Logger2.log(TAG, "delete image covers:" + (progress * 100 / total) + "%");
                        progress++;
                        handler.obtainMessage(ClearCacheHandler.MSG_DELETE_PROGRESS, progress * 100 / total, 0)
                                .sendToTarget();
                    }
                    // true removes the entry itself as well, so subfolders disappear with their
                    // contents.
                    deleteRecursively(covers[i], true);
                }
            }

            if (images != null) {
                for (int i = 0; i < images.length; i++) {
                    if (i > 0 && i % 50 == 0) {
                        Logger2.log(TAG, "delete image covers:" + (progress * 100 / total) + "%");
                        progress++;
                        handler.obtainMessage(ClearCacheHandler.MSG_DELETE_PROGRESS, progress * 100 / total, 0)
                                .sendToTarget();
                    }
                    deleteRecursively(images[i], true);
                }
            }
            if (receivedRss != null) {
                for (int i = 0; i < receivedRss.length; i++) {
                    if (i > 0 && i % 50 == 0) {
                        Logger2.log(TAG, "delete image covers:" + (progress * 100 / total) + "%");
                        progress++;
                        handler.obtainMessage(ClearCacheHandler.MSG_DELETE_PROGRESS, progress * 100 / total, 0)
                                .sendToTarget();
                    }
                    deleteRecursively(receivedRss[i], true);
                }
            }
            if (tempCloudFiles!= null) {
                for (int i = 0; i < tempCloudFiles.length; i++) {
                    if (i > 0 && i % 50 == 0) {
                        Logger2.log(TAG, "delete image covers:" + (progress * 100 / total) + "%");
                        progress++;
                        handler.obtainMessage(ClearCacheHandler.MSG_DELETE_PROGRESS, progress * 100 / total, 0)
                                .sendToTarget();
                    }
                    // Entries here are removed with a single delete call, so a non-empty subfolder
                    // in this array stays.
                    tempCloudFiles[i].delete();
                }
            }
            // The final 100 goes out regardless of where the step count ended.
            handler.obtainMessage(ClearCacheHandler.MSG_DELETE_PROGRESS, 100, 0)
                    .sendToTarget();
        }
    }

    /**
     * Each dispatch copies the list first, so a listener may add or remove listeners inside its
     * callback without disturbing the loop. Callbacks run on whichever thread called the method:
     * onSizeReady comes from the handler, while onCalculateStart and onBusy may also come straight
     * from binder calls.
     */
    private class CompositeCacheListener implements ClearCacheListener {

        private List<ClearCacheListener> listeners = new ArrayList<>();

        public void addListener(ClearCacheListener listener) {
            listeners.add(listener);
        }

        public void removeListener(ClearCacheListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void onCalculateStart() {
            List<ClearCacheListener> listenerSet = new ArrayList<>();
            listenerSet.addAll(listeners);
            for (ClearCacheListener listener : listenerSet) {
                listener.onCalculateStart();
            }
            listenerSet.clear();
        }

        @Override
        public void onBusy() {
            List<ClearCacheListener> listenerSet = new ArrayList<>();
            listenerSet.addAll(listeners);
            for (ClearCacheListener listener : listenerSet) {
                listener.onBusy();
            }
            listenerSet.clear();
        }

        @Override
        public void onSizeReady(ClearCacheData clearCacheSize) {
            List<ClearCacheListener> listenerSet = new ArrayList<>();
            listenerSet.addAll(listeners);
            for (ClearCacheListener listener : listenerSet) {
                listener.onSizeReady(clearCacheSize);
            }
            listenerSet.clear();
        }
    }

    /**
     * onSizeReady receives the snapshot built by CacheSizeTask; onBusy reports a clear or delete
     * refused because a calculation was running.
     */
    public interface ClearCacheListener {
        void onCalculateStart();

        void onSizeReady(ClearCacheData clearCacheSize);

        void onBusy();
    }

    /**
     * Percent values reach onDeleteProgress only from the system clear path; other deletes send
     * just start and finish.
     */
    public interface DeleteProgressListener {
        void onDeleteStart();

        void onDeleteProgress(int percentage);

        void onDeleteFinish();
    }

    /**
     * 递归计算文件或文件夹的大小
     */
    private long getFolderSize(File file) {
        // Missing paths and folders that cannot be listed count as 0, because isFile is false and
        // listFiles returns null. Example: a folder with a 2 KB file and a subfolder holding a 3
        // KB file gives 5 KB.
        long size = 0;
        if (file.isFile()) {
            size = file.length();
        } else {
            File[] files = file.listFiles(); //循环所有文件
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        size += getFolderSize(files[i]); //如果下面还有文件递归调用
                    } else {
                        size += files[i].length(); //使用File内置函数求出大小并相加
                    }
                }
            }
        }
        return size;
    }

    /**
     * 构建文件条目
     */
    private ClearCacheItem createFileItem(File file, int type) {
        // Lists only the direct files of a folder as children of the given type; subfolders are
        // ignored. A plain file gives a named item with its size but no type, and a folder that
        // cannot be listed gives an item with no size or children set.
        ClearCacheItem clearItem = new ClearCacheItem();
        if (file.isFile()) {
            clearItem.setItemName(file.getName());
            clearItem.setItemSize(file.length());
        } else {
            File[] items = file.listFiles();
            long totalSize = 0;
            List<ClearCacheItem> childItems = new ArrayList<ClearCacheItem>();
            if (items != null) {
                for (int i = 0; i < items.length; i++) {
                    File itemFile = items[i];
                    if (itemFile.isFile()) { //如果是文件
                        ClearCacheItem childItem = new ClearCacheItem();
                        childItem.setItemName(itemFile.getName());
                        childItem.setItemSize(itemFile.length());
                        childItem.setItemType(type);
                        childItem.setItemPath(itemFile.getAbsolutePath());
                        childItems.add(childItem);
                        totalSize += itemFile.length();
                    }
                }
                clearItem.setChildItem(childItems);
                clearItem.setItemSize(totalSize);
                clearItem.setItemType(type);
            }
        }
        return clearItem;
    }

    /**
     * Like createFileItem, but each child keeps its file name as its id and gets a numbered
     * display name. Numbering counts only files, e.g. a.mp4, a subfolder and b.mp4 become 课程视频1
     * and 课程视频2, in listFiles order. The path set on each child is what deleteItems uses for type
     * 40960.
     */
    private ClearCacheItem createCourseItem(File file, int type) {
        ClearCacheItem clearItem = new ClearCacheItem();
        if (file.isFile()) {
            clearItem.setItemName(file.getName());
            clearItem.setItemSize(file.length());
        } else {
            File[] items = file.listFiles();
            long totalSize = 0;
            List<ClearCacheItem> childItems = new ArrayList<ClearCacheItem>();
            if (items != null) {
                int index = 1;
                for (int i = 0; i < items.length; i++) {
                    File itemFile = items[i];
                    if (itemFile.isFile()) { //如果是文件
                        ClearCacheItem childItem = new ClearCacheItem();
                        childItem.setItemId(itemFile.getName());
                        childItem.setItemName("课程视频" + index);
                        childItem.setItemSize(itemFile.length());
                        childItem.setItemType(type);
                        childItem.setItemPath(itemFile.getAbsolutePath());
                        childItems.add(childItem);
                        totalSize += itemFile.length();
                        index++;
                    }
                }
                clearItem.setChildItem(childItems);
                clearItem.setItemSize(totalSize);
                clearItem.setItemType(type);
            }
        }
        return clearItem;
    }

    /**
     * 递归删除文件及文件夹
     */
    private void deleteRecursively(File file, boolean isDeleteParent) {
        // Contents go first because a directory delete only succeeds once it is empty; nested
        // folders are always removed, and isDeleteParent decides only about the starting folder,
        // e.g. false empties videoDir but keeps it. For a plain file, listFiles returns null after
        // the delete and nothing else happens.
        if (file.isFile()) { //如果是文件删除
            file.delete();
        }
        File[] files = file.listFiles(); //文件夹
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteRecursively(files[i], true); //递归文件夹删除
                } else {
                    files[i].delete(); //直接删除文件
                }
            }
        }
        if (isDeleteParent) {
            file.delete();
        }
    }

    /**
     * Only completed books (flag 1) other than the default book become children. Each child
     * carries the book's ssid as id, its folder path, type 40962 and the book source in otherSet,
     * which toBookSync later reads. A null or empty shelf gives an item with no size set and no
     * children added.
     */
    private ClearCacheItem buildShelfCache() {
        List<Book> shelfBooks = shelfDao.getAllshelfbooks();
        long shelfSize = 0;
        ClearCacheItem item = new ClearCacheItem();
        List<ClearCacheItem> children = new ArrayList<>();
        if (shelfBooks != null && !shelfBooks.isEmpty()) {
            for (Book book : shelfBooks) {
                if (!StringUtils3.equals(book.getSsid(), BookShelfFragment.DEFAULT_BOOK_SSID)
                        && book.getCompleted() == 1) {
                    File bookFile = BookFileUtils.getBookDirForBookDefault(book);
                    long bookSize = getFolderSize(bookFile);
                    ClearCacheItem shelfItem = new ClearCacheItem();
                    shelfItem.setItemId(book.ssid);
                    shelfItem.setItemSize(bookSize);
                    shelfItem.setItemName(book.getTitle());
                    shelfItem.setItemPath(bookFile.getAbsolutePath());
                    shelfItem.setItemType(40962);
                    shelfItem.setOtherSet(book.getBook_source());
                    children.add(shelfItem);
                    shelfSize += bookSize;
                }
            }
            item.setItemSize(shelfSize);
            item.getChildItem().clear();
            item.getChildItem().addAll(children);
        }
        return item;
    }

    /**
     * Unlike buildShelfCache, this deletes the folders of every shelf book, including the default
     * and incomplete ones, and leaves the shelf database rows in place.
     */
    public void clearAllShelfFiles() {
        List<Book> shelfBooks = shelfDao.getAllshelfbooks();
        if (shelfBooks != null && !shelfBooks.isEmpty()) {
            for (Book book : shelfBooks) {
                File bookFile = BookFileUtils.getBookDirForBookDefault(book);
                deleteRecursively(bookFile, true);
            }
        }
    }

    private long sumItemSizes(List<ClearCacheItem> items) {
        long total = 0;
        if (items != null && !items.isEmpty()) {
            for (ClearCacheItem item : items) {
                total += item.getItemSize();
            }
        }
        return total;
    }

    /**
     * Each child is removed from the download manager by its id; a null or empty list does
     * nothing.
     */
    public void deleteSubjectItems(List<ClearCacheItem> children) {
        if (children != null && !children.isEmpty()) {
            for (ClearCacheItem child : children) {
                downloadManager.remove(child.getItemId());
            }
        }
    }

    /**
     * The list must not be null. The first pass builds a sync record for each non-default book,
     * cancels its download and sets its completed flag to 2. The records are then saved together
     * and a ClearCacheRunnable is started on its own thread, before a second pass removes the
     * shelf rows and deletes the book folders. The default book is skipped in both passes.
     */
    private void deleteShelfBooks(List<ClearCacheItem> children) {
        if (!children.isEmpty()) {
            List<BookSync> bookSyncs = new ArrayList<>();
            for (ClearCacheItem child : children) {
                if (!child.getItemId().equals(BookShelfFragment.DEFAULT_BOOK_SSID)) {
                    BookSync bookSync = toBookSync(child);
                    bookSyncs.add(bookSync);
                    bookDownloader.cancelDownload(String.valueOf(child.getItemId()));
                    shelfDao.updateCompletedFlag(child.getItemId(), 2);
                }
            }
            ShelfSyncManager.getInstance().saveSyncRecords(context, bookSyncs);
            new Thread(new ClearCacheRunnable(this)).start();
            for (ClearCacheItem child : children) {
                if (!child.getItemId().equals(BookShelfFragment.DEFAULT_BOOK_SSID)) {
                    shelfDao.delete(child.getItemId());
                    File file = new File(child.getItemPath());
                    deleteRecursively(file, true);
                }
            }
        }
    }

    /**
     * Operate is 0 and the uid comes from BookShelfManager for this context; the source is the
     * otherSet value, filled from the book source by buildShelfCache.
     */
    private BookSync toBookSync(ClearCacheItem item) {
        BookSync bookSync = new BookSync();
        bookSync.setUid(BookShelfManager.getInstance().getUserId(context));
        bookSync.setKey(item.getItemId());
        bookSync.setOperate(0);
        bookSync.setSource(item.getOtherSet());
        return bookSync;
    }

    // 删除视频目录中不在下载记录里的文件
    private void deleteUnlistedVideos(File file) {
        // Keeps only entries named exactly as a recorded video id plus ".mp4"; e.g. with ids
        // [abc], abc.mp4 stays and abc.tmp is deleted. With no recorded ids every entry is
        // deleted, except that a non-empty subfolder stays because a directory delete needs it
        // empty. Runs at the start of every size calculation.
        if (!file.isFile()) {
            ArrayList<String> videoIds = DownloadDataDao.getInstance(context).getAllVideoIds();
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File itemFile = files[i];
                    String fileName = itemFile.getName();
                    boolean matched = false;
                    for (int j = 0; j < videoIds.size(); ++j) {
                        if (StringUtils3.equals(fileName, videoIds.get(j) + ".mp4")) {
                            matched = true;
                            break;
                        }
                    }
                    if (!matched) {
                        itemFile.delete();
                    }
                }
            }
        }
    }

    /**
     * Turns worker messages into listener calls on the service's main-thread Looper. Finished
     * deletes trigger startSizeCalculation from here, so a fresh size snapshot follows every
     * delete.
     */
    private class ClearCacheHandler extends Handler {

        /**
         * Progress messages carry the percent in arg1, and size-ready messages carry the
         * ClearCacheData in obj.
         */
        private static final int MSG_DELETE_START = 0;
        private static final int MSG_DELETE_PROGRESS = 1;
        private static final int MSG_SIZE_READY = 2;
        private static final int MSG_DELETE_FINISHED = 3;
        private static final int MSG_CALCULATE_START = 4;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CALCULATE_START:
                    if (listenerList != null) {
                        listenerList.onCalculateStart();
                    }
                    break;
                case MSG_DELETE_START:
                    if (progressListener != null) {
                        progressListener.onDeleteStart();
                    }
                    break;
                case MSG_DELETE_PROGRESS:
                    if (progressListener != null) {
                        progressListener.onDeleteProgress(msg.arg1);
                    }
                    break;
                case MSG_DELETE_FINISHED:
                    Logger2.log(TAG, "DELETE_FINISHED");
                    if (progressListener != null) {
                        progressListener.onDeleteFinish();
                    }
                    startSizeCalculation();
                    break;
                case MSG_SIZE_READY:
                    if (listenerList != null) {
                        listenerList.onSizeReady((ClearCacheData) msg.obj);
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the init call in onCreate.
        bookDownloader.release();
    }
}
