/*
 * Keeps an ordered list of download entries built from the current user's offline subscriptions
 * and walks it with one DownloadTask2 that the bound client drives. The service, its binder and
 * the task share the list, the current entry and the single listener, and the binder can edit the
 * list while the task's currentIndex points into it. Each step starts a network load for the next
 * entry's site and hands it a callback object. The Wi-Fi rule is checked before every step, not
 * once per run.
 */
package com.elnoren.mobile.rss;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.elnoren.mobile.WebUrls;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.rss.dao.RssSiteStore;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Offline reading: downloads, one subscription after another, the first page of each RSS
 * subscription marked for offline reading, with its articles, covers and article images, so they
 * can be read without a network. A setting (RssStatusInfo total 1) restricts it to Wi-Fi.
 */
public class RssDownloadService extends Service {

    /**
     * The service keeps one listener at a time, so a second setListener replaces the first.
     */
    public interface DownloadListener {
        /**
         * Called when a step finds Wi-Fi required but absent; the step returns before currentIndex
         * moves, so the entry that was next stays next.
         */
        void onWaitingForWifi();

        /**
         * Called after the binder adds, removes or clears entries.
         */
        void onListChanged();

        /** Progress of the subscription at index (0..100 each, summed over the list). */
        void onCollectionRemoved(int index, String title, int progress);

        /**
         * Called when a step finds no entry after currentIndex and the run ends.
         */
        void onStateChanged();
    }

    /**
     * Captures the src value of each img tag, quoted with single or double quotes, in any letter
     * case; for example <IMG class=x SRC = 'a.png'> yields a.png, while an unquoted src is not
     * matched.
     */
    private static final Pattern IMAGE_SRC = Pattern.compile("<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"]", Pattern.CASE_INSENSITIVE);

    Context context;
    /**
     * Positions in this list are what currentIndex counts, so any removal has to adjust that
     * index.
     */
    final List<RssDownloadCollectionsInfo> downloadList = new ArrayList<RssDownloadCollectionsInfo>();
    /**
     * The entry being downloaded; null before the first step and after the list runs out.
     */
    RssDownloadCollectionsInfo currentCollection;
    DownloadListener listener;
    DownloadTask2 downloadTask;
    private final DownloadBinder binder = new DownloadBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        downloadTask = new DownloadTask2(this);
        // Loading here means a client that binds sees the offline list before any refresh.
        loadDownloadList();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Marks the task stopped and cancels the running load, so the load is not left running
        // after the service is gone.
        downloadTask.stopDownload();
        super.onDestroy();
    }

    /** The current user's subscriptions marked for offline reading. */
    void loadDownloadList() {
        // Cleared first, so with no signed-in user the list ends up empty.
        downloadList.clear();
        UserInfo user = SessionManager.getInstance(context).getCurrentUser();
        if (user == null) {
            return;
        }
        // Scoped to unit and user id, the same pair subscriptions are stored under.
        List<RssCollectionsInfo> offline = SubscriptionDao.getInstance(context).getOfflineSubscriptions(user.getUnitId(), user.getId());
        if (offline != null) {
            for (RssCollectionsInfo info : offline) {
                downloadList.add(new RssDownloadCollectionsInfo(info));
            }
        }
    }

    public class DownloadBinder extends Binder {

        public DownloadTask2 getDownloader() {
            return downloadTask;
        }

        /** The offline settings: total 1 means Wi-Fi only. */
        public void setNetworkMonitor(RssStatusInfo settings) {
            // Null settings or any total other than 1 allow any network; the value only affects
            // steps that start after this call.
            downloadTask.setWifiOnly(settings != null && settings.getTotal() == 1);
        }

        public void addCollection(RssDownloadCollectionsInfo collection) {
            // Appended at the end, so even during a run it is reached after the entries already
            // queued.
            downloadList.add(collection);
            if (listener != null) {
                listener.onListChanged();
            }
        }

        public void removeCollection(RssDownloadCollectionsInfo collection) {
            for (int i = 0; i < downloadList.size(); i++) {
                // Matched by site id rather than by identity, and only the first match is removed.
                if (StringUtils3.isEqual(downloadList.get(i).getSiteId(), collection.getSiteId())) {
                    downloadList.remove(i);
                    // Keeps currentIndex on the same entry. With currentIndex 3, removing index 2
                    // makes it 2, so the next step still takes the entry that was at 4. Removing
                    // index 3 itself also makes it 2, so the next step takes the entry that slid
                    // into the removed one's place.
                    if (i <= downloadTask.currentIndex) {
                        downloadTask.currentIndex--;
                    }
                    break;
                }
            }
            if (listener != null) {
                listener.onListChanged();
            }
        }

        public void clearAll() {
            // Stops the run first, which also marks an unfinished current entry as canceled.
            downloadTask.stopDownload();
            downloadList.clear();
            if (listener != null) {
                listener.onListChanged();
            }
        }

        public List<RssDownloadCollectionsInfo> getDownloadList() {
            // Returns the live list itself, so changes made through it bypass the listener and the
            // index adjustment in removeCollection.
            return downloadList;
        }

        /** Reads the offline list again unless a download is running through it. */
        public void refresh() {
            // Reloading replaces every entry with a new one, which would drop the current entry
            // and its percentage in the middle of a run.
            if (!downloadTask.isRunning()) {
                loadDownloadList();
            }
        }

        public void setListener(DownloadListener l) {
            listener = l;
        }
    }

    /**
     * Runs the downloads one subscription at a time; RssDownloadCallback reports each one's
     * progress and starts the next.
     */
    public class DownloadTask2 {
        final RssDownloadService service;
        /**
         * count, offset and progress are zeroed together by resetProgress.
         */
        int count;
        /**
         * -1 means no entry has started; downloadNext increments before reading, so the first step
         * takes index 0.
         */
        int currentIndex = -1;
        /**
         * Zeroed only by resetDownloads.
         */
        int finished;
        int offset;
        int progress;
        /**
         * running is true while a step's load is out; stopped means no further step should start.
         * A new task starts idle, with running false and stopped true.
         */
        boolean running;
        boolean stopped = true;
        RssNewsDownloadTask loadTask;
        private boolean wifiOnly;
        private final ImageLoader2 imageLoader = ImageLoader2.getInstance();

        DownloadTask2(RssDownloadService service) {
            this.service = service;
        }

        public boolean isRunning() {
            return running;
        }

        public boolean isStopped() {
            return stopped;
        }

        public boolean getWifiOnly() {
            return wifiOnly;
        }

        public void setWifiOnly(boolean wifiOnly) {
            this.wifiOnly = wifiOnly;
        }

        public int getCurrentIndex() {
            return currentIndex;
        }

        public int getFinished() {
            return finished;
        }

        /** The number of subscriptions brought up to date in this run. */
        public int getUpdatedCount() {
            // Returns the same counter as getFinished.
            return finished;
        }

        public int getProgress() {
            return progress;
        }

        public void resetProgress() {
            progress = 0;
            offset = 0;
            count = 0;
        }

        /** Starts the list again from its first subscription. */
        public void resetDownloads() {
            // Back to -1 so the next step takes entry 0; the progress counters are left to
            // resetProgress.
            currentIndex = -1;
            finished = 0;
            for (RssDownloadCollectionsInfo collection : downloadList) {
                collection.setPercent(RssDownloadCollectionsInfo.DOWNLOAD_WAITING);
            }
        }

        public void startDownload() {
            // Clearing stopped lets a run already in progress go on; a new step is started here
            // only when nothing is running.
            stopped = false;
            if (!running) {
                downloadNext();
            }
        }

        public void stopDownload() {
            stopped = true;
            // running is cleared as well, so a startDownload right after this moves on to the next
            // entry and the canceled one is not retried until resetDownloads.
            running = false;
            if (loadTask != null) {
                loadTask.setCancelled(true);
            }
            // An entry that reached 100 keeps its finished percent; anything lower becomes
            // canceled.
            if (currentCollection != null && currentCollection.getPercent() < 100) {
                currentCollection.setPercent(RssDownloadCollectionsInfo.DOWNLOAD_CANCELED);
            }
        }

        void downloadNext() {
            // End of list: with 3 entries and currentIndex 2, the run ends here and the client is
            // told.
            if (currentIndex + 1 >= downloadList.size()) {
                running = false;
                stopped = true;
                currentCollection = null;
                if (listener != null) {
                    listener.onStateChanged();
                }
                return;
            }
            // Because this is checked before each entry, losing Wi-Fi halts the run at the next
            // entry boundary, not in the middle of a load.
            if (wifiOnly && !HttpUtils2.isWifiConnected(context)) {
                stopped = true;
                if (listener != null) {
                    listener.onWaitingForWifi();
                }
                return;
            }
            currentIndex++;
            currentCollection = downloadList.get(currentIndex);
            running = true;
            // Each load writes into the store for the entry's site id.
            loadTask = new RssNewsDownloadTask(RssSiteStore.getInstance(context, currentCollection.getSiteId()));
            loadTask.setListener(new RssDownloadCallback(this));
            // Asks for page 1 of the channel's content, with the resource type passed as text as
            // the second argument.
            loadTask.execute(String.format(WebUrls.RSS_CHANNEL_CONTENT, currentCollection.getSiteId(), 1),
                    String.valueOf(currentCollection.getResourceType()));
        }

        /** Keeps the item's cover for offline reading. */
        void saveCover(RssChannelItemInfo item) {
            // The cover file is named by item id; an empty cover address or path, or a file
            // already on disk, skips the load.
            String path = CachePaths.getImageFilePath(item.getId());
            if (!StringUtils3.isEmpty(item.getIphCover()) && !StringUtils3.isEmpty(path) && !new File(path).exists()) {
                imageLoader.loadImage(item.getIphCover(), new RssImageSaveListener(this, new File(path)));
            }
        }

        /** Keeps the images an article shows, under the names the reader looks them up by. */
        void saveArticleImages(RssNewsDetailInfo detail) {
            // With no detail or no article text there are no images to keep.
            if (detail == null || detail.getArticle() == null) {
                return;
            }
            Matcher matcher = IMAGE_SRC.matcher(detail.getArticle());
            while (matcher.find()) {
                String url = matcher.group(1);
                // An image whose file already exists at its icon path is not requested again.
                String path = CachePaths.getIconPath(url);
                if (!StringUtils3.isEmpty(path) && !new File(path).exists()) {
                    imageLoader.loadImage(url, new RssImageSaveListener(this, new File(path)));
                }
            }
        }
    }
}
