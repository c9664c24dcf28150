/*
 * A singleton that runs downloads, tracking two things per task id: a row in its private TaskStore
 * database and, while the task runs, a Worker thread in the workers map. startTask saves the task
 * and starts its Worker. The Worker streams the URL into the file and posts progress and a final
 * state to the main-thread handler. Posting that final state removes the Worker from the map,
 * saves the task and calls the listeners. Reads merge stored rows with any running Worker's live
 * counters. Most public methods are aliases of five core ones: getTask, startTask, stopTask,
 * remove and update.
 */
package com.elnoren.mobile.downloadcenter.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.gartetor.ProxyConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the download centre's tasks: each started task downloads its url over HTTP on its own
 * thread into filePath/fileName, resuming from the bytes already on disk. Tasks are kept in the
 * download_task table, so the centre lists them again after a restart; listeners are told of
 * every change on the main thread.
 */
public class DownloadManager2 {
    /**
     * Each read call fills at most 8 KB.
     */
    private static final int BUFFER_SIZE = 8192;
    /**
     * Minimum milliseconds between progress posts, which caps onProgress at about five calls a
     * second.
     */
    private static final long PROGRESS_INTERVAL = 200;

    private static DownloadManager2 instance;

    private final TaskStore store;
    /**
     * Every listener call except onPausing goes through this handler; onPausing is called on
     * whatever thread calls stopTask.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * An entry means the task is active; a second startTask for an id already here is ignored.
     * Every access locks on this map.
     */
    private final Map<String, Worker> workers = new HashMap<>();
    /**
     * Listener lists keyed by task id. Dispatch goes through listenersOf, which copies the list.
     */
    private final Map<String, List<DownloadListener>> listeners = new HashMap<>();

    private DownloadManager2(Context context) {
        store = new TaskStore(context.getApplicationContext());
    }

    public static synchronized DownloadManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager2(context);
        }
        return instance;
    }

    // ---- tasks ----

    /** The stored task of that id (the running copy while it downloads), or null. */
    public DownloadTask getTask(String id) {
        // A running task returns the live object whose counters its Worker keeps updating, not a
        // fresh copy from the database.
        synchronized (workers) {
            Worker worker = workers.get(id);
            if (worker != null) {
                return worker.task;
            }
        }
        // The id column is UNIQUE, so this query yields at most one row.
        List<DownloadTask> tasks = store.query("id = ?", new String[]{id});
        return tasks.isEmpty() ? null : tasks.get(0);
    }

    public DownloadTask findTask(String id) {
        return getTask(id);
    }

    /** Every stored task, oldest first, as new objects the caller may change. */
    public List<DownloadTask> getAllTasks() {
        return running(store.query(null, null));
    }

    public List<DownloadTask> getTasks() {
        return getAllTasks();
    }

    public List<DownloadTask> getTasksByEnclosure(String enclosure) {
        return running(store.query("enclosure = ?", new String[]{enclosure}));
    }

    /** Gives the stored copies of running tasks their current state and sizes. */
    private List<DownloadTask> running(List<DownloadTask> tasks) {
        // This overlay is needed because a running task's row holds INITIALIZE, saved when it
        // started, and query() turns that into PAUSE. Without the overlay a running task would be
        // listed as paused with its old sizes.
        synchronized (workers) {
            for (DownloadTask task : tasks) {
                Worker worker = workers.get(task.getId());
                if (worker != null) {
                    task.setDownloadState(worker.task.getDownloadState());
                    task.setFinishedSize(worker.task.getFinishedSize());
                    task.setTotalSize(worker.task.getTotalSize());
                    task.setSpeed(worker.task.getSpeed());
                }
            }
        }
        return tasks;
    }

    public List<DownloadTask> getTasksByParentId(String parentId) {
        return getTasksByEnclosure(parentId);
    }

    public List<DownloadTask> getTasksBySpecialId(String specialId) {
        return getTasksByEnclosure(specialId);
    }

    /** The first chapter task of that course, or null when none of it was downloaded. */
    public DownloadTask getCourseDownload(String courseId) {
        // Rows come back in _id order, so this is the earliest-inserted task sharing that
        // enclosure.
        List<DownloadTask> tasks = getTasksByEnclosure(courseId);
        return tasks.isEmpty() ? null : tasks.get(0);
    }

    /**
     * Updates the row with this id or inserts it; the call does not touch a running Worker.
     */
    public void update(DownloadTask task) {
        store.save(task);
    }

    public void updateTask(DownloadTask task) {
        update(task);
    }

    // ---- listeners ----

    public void addListener(DownloadTask task, DownloadListener listener) {
        // No check for duplicates is made, so adding the same listener twice makes it receive each
        // event twice.
        List<DownloadListener> list = listeners.get(task.getId());
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(task.getId(), list);
        }
        list.add(listener);
    }

    public void setListener(DownloadTask task, DownloadListener listener) {
        // Drops every listener of this id before adding the new one.
        removeListener(task);
        addListener(task, listener);
    }

    public void removeListener(DownloadTask task) {
        listeners.remove(task.getId());
    }

    public void removeListeners(DownloadTask task) {
        removeListener(task);
    }

    public void unregisterTask(DownloadTask task) {
        removeListener(task);
    }

    // ---- running ----

    /**
     * Takes a new task that waits for the user's confirmation: nothing is stored or started until
     * startTask (its listeners may be added already).
     */
    public void addTask(DownloadTask task) {
    }

    /** Starts or resumes the task; a task already running is left alone. */
    public void startTask(DownloadTask task) {
        // The check and the put share one lock, so two concurrent starts create only one Worker.
        synchronized (workers) {
            if (workers.containsKey(task.getId())) {
                return;
            }
            task.setDownloadState(DownloadState.INITIALIZE);
            // The row is saved with state INITIALIZE here and not again until the Worker posts its
            // final state.
            store.save(task);
            Worker worker = new Worker(task);
            workers.put(task.getId(), worker);
            // Queued before worker.start(), so onInitialize reaches the main thread ahead of
            // anything the Worker posts.
            notifyInitialize(task.getId());
            worker.start();
        }
    }

    public void startDownload(DownloadTask task) {
        startTask(task);
    }

    public void start(DownloadTask task) {
        startTask(task);
    }

    public void download(DownloadTask task) {
        startTask(task);
    }

    /** Starts the task again from its first byte. */
    public void redownload(DownloadTask task) {
        // Removing the old entry lets startTask create a new Worker for the same id. Marking the
        // old Worker removed makes its pending posts return without saving or notifying.
        stopTask(task);
        Worker old;
        synchronized (workers) {
            old = workers.remove(task.getId());
        }
        if (old != null) {
            old.removed = true;
        }
        // With the file gone, the new Worker sends no Range header and starts from byte 0.
        deleteTaskFile(task);
        // Zeroed before startTask saves the row, so the stored sizes restart too.
        task.setFinishedSize(0);
        task.setTotalSize(0);
        startTask(task);
    }

    /** Stops the transfer; what is on disk stays, so the task can be resumed. */
    public void stopTask(DownloadTask task) {
        // With no running Worker, nothing happens and no events fire.
        Worker worker;
        synchronized (workers) {
            worker = workers.get(task.getId());
        }
        if (worker != null) {
            // The Worker checks the flag only between reads, so onPaused arrives once the current
            // read returns and the final post is handled.
            notifyPausing(task.getId());
            worker.cancelled = true;
        }
    }

    public void pauseTask(DownloadTask task) {
        stopTask(task);
    }

    public void pauseDownload(DownloadTask task) {
        stopTask(task);
    }

    public void pause(DownloadTask task) {
        stopTask(task);
    }

    public void cancel(DownloadTask task) {
        stopTask(task);
    }

    public void cancelTask(DownloadTask task) {
        stopTask(task);
    }

    /** Stops the task and forgets it; its file stays (see deleteTaskFile). */
    public void removeTask(DownloadTask task) {
        remove(task.getId());
    }

    /**
     * Both flags are set so the loop stops and the Worker's final post returns before store.save.
     * Without that, the row deleted below would be written back.
     */
    public void remove(String id) {
        Worker worker;
        synchronized (workers) {
            worker = workers.remove(id);
        }
        if (worker != null) {
            worker.cancelled = true;
            worker.removed = true;
        }
        listeners.remove(id);
        // Files on disk are left as they are.
        store.delete(id);
    }

    public void deleteTask(DownloadTask task) {
        removeTask(task);
    }

    public void delete(DownloadTask task) {
        removeTask(task);
    }

    /**
     * Removes only filePath/fileName. The result of delete() is ignored.
     */
    public void deleteTaskFile(DownloadTask task) {
        if (task.getFilePath() != null && task.getFileName() != null) {
            File file = new File(task.getFilePath(), task.getFileName());
            if (file.exists()) {
                file.delete();
            }
        }
    }

    // ---- events, always on the main thread ----

    private List<DownloadListener> listenersOf(String id) {
        // Dispatching over a copy lets a listener add or remove listeners during its callback.
        List<DownloadListener> list = listeners.get(id);
        return list == null ? new ArrayList<DownloadListener>() : new ArrayList<>(list);
    }

    private void notifyInitialize(final String id) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : listenersOf(id)) {
                    l.onInitialize(id);
                }
            }
        });
    }

    private void notifyPausing(final String id) {
        for (DownloadListener l : listenersOf(id)) {
            l.onPausing(id);
        }
    }

    /**
     * DOWNLOADING posts only report progress. Any other state is final: it ends the Worker's
     * entry, saves the row and fires the matching callback.
     */
    private void post(final Worker worker, final DownloadState state, final long finished,
                      final long total, final int speed) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadTask task = worker.task;
                String id = task.getId();
                // Set by remove and redownload, so a forgotten task raises no events and is never
                // saved again.
                if (worker.removed) {
                    return;
                }
                if (state == DownloadState.DOWNLOADING) {
                    for (DownloadListener l : listenersOf(id)) {
                        l.onProgress(finished, total, speed, id);
                    }
                    return;
                }
                // The identity check keeps a late message from an old Worker from removing a newer
                // Worker that was registered under the same id.
                synchronized (workers) {
                    if (workers.get(id) == worker) {
                        workers.remove(id);
                    }
                }
                // The only save during a run. Mid-run progress is never stored, so after a process
                // death the resume point comes from the file length, not this row.
                store.save(task);
                for (DownloadListener l : listenersOf(id)) {
                    if (state == DownloadState.FINISHED) {
                        l.onFinished(new File(task.getFilePath(), task.getFileName()).getPath(), id);
                    } else if (state == DownloadState.FAILED) {
                        l.onFailed(id);
                    } else {
                        // Any other final state here is PAUSE.
                        l.onPaused(id);
                    }
                }
            }
        });
    }

    private void postStarted(final Worker worker) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!worker.removed) {
                    String id = worker.task.getId();
                    for (DownloadListener l : listenersOf(id)) {
                        l.onStarted(id);
                    }
                }
            }
        });
    }

    /** Downloads one task, appending to what an earlier run left on disk. */
    private class Worker extends Thread {
        final DownloadTask task;
        /**
         * Both flags are set from other threads and read by this thread and by posted messages,
         * hence volatile.
         */
        volatile boolean cancelled;
        volatile boolean removed;

        Worker(DownloadTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            RandomAccessFile out = null;
            InputStream in = null;
            try {
                // mkdirs' result is not checked. A directory that cannot be made surfaces as an
                // IOException from RandomAccessFile and ends the task as FAILED.
                File dir = new File(task.getFilePath());
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, task.getFileName());
                // The resume point is the file's actual length on disk.
                long done = file.exists() ? file.length() : 0;
                URL url = new URL(task.getUrl());
                // The app's HTTP goes through the configured proxy when there is one.
                conn = (HttpURLConnection) (ProxyConfig.proxyEnabled
                        ? url.openConnection(new Proxy(Proxy.Type.HTTP,
                                new InetSocketAddress(ProxyConfig.proxyAddress, ProxyConfig.proxyPort)))
                        : url.openConnection());
                // A connect timeout of 15 s and 30 s per read. Either one throws an IOException,
                // which ends the task as FAILED.
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                if (done > 0) {
                    // For example, 1000 bytes on disk asks for "bytes=1000-".
                    conn.setRequestProperty("Range", "bytes=" + done + "-");
                }
                int code = conn.getResponseCode();
                // A 200 means the server sent the whole file instead of the range, so writing
                // restarts at byte 0. A 206 keeps the offset, and any other code fails the task.
                if (code == HttpURLConnection.HTTP_OK) {
                    done = 0;
                } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("HTTP " + code);
                }
                // getContentLength gives -1 when the length is unknown or does not fit in an int.
                long length = conn.getContentLength();
                // With 1000 bytes on disk and a 206 body of 4000, total is 5000. An unknown length
                // stays -1.
                long total = length < 0 ? -1 : done + length;
                out = new RandomAccessFile(file, "rw");
                // Truncating to done discards stale bytes: after a 200, done is 0, so the old
                // partial file is cleared before rewriting.
                out.setLength(done);
                out.seek(done);
                // Set only in memory; the stored row still says INITIALIZE.
                task.setDownloadState(DownloadState.DOWNLOADING);
                postStarted(this);
                in = conn.getInputStream();
                byte[] buffer = new byte[BUFFER_SIZE];
                // Starting at 0 makes the first chunk post progress at once.
                long lastPost = 0;
                long windowStart = System.currentTimeMillis();
                long windowBytes = 0;
                int speed = 0;
                int read;
                while (!cancelled && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    windowBytes += read;
                    long now = System.currentTimeMillis();
                    // Speed is measured over windows of at least a second: 307200 bytes in 1500 ms
                    // gives 307200*1000/1500/1024 = 200 KB/s. It reads 0 until the first window
                    // closes.
                    if (now - windowStart >= 1000) {
                        speed = (int) (windowBytes * 1000 / (now - windowStart) / 1024);
                        windowStart = now;
                        windowBytes = 0;
                    }
                    task.setFinishedSize(done);
                    // With an unknown length, the total reported is whatever has arrived so far.
                    task.setTotalSize(total < 0 ? done : total);
                    task.setSpeed(speed);
                    if (now - lastPost >= PROGRESS_INTERVAL) {
                        lastPost = now;
                        post(this, DownloadState.DOWNLOADING, done, task.getTotalSize(), speed);
                    }
                }
                if (cancelled) {
                    task.setDownloadState(DownloadState.PAUSE);
                    post(this, DownloadState.PAUSE, done, task.getTotalSize(), 0);
                } else {
                    // Total becomes the bytes actually received. One last progress post at
                    // done/done goes through the same handler ahead of FINISHED, so listeners see
                    // full progress before onFinished.
                    task.setTotalSize(done);
                    task.setPercent(100);
                    post(this, DownloadState.DOWNLOADING, done, done, speed);
                    task.setDownloadState(DownloadState.FINISHED);
                    post(this, DownloadState.FINISHED, done, done, 0);
                }
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                // The bytes already written stay on disk, so a later startTask resumes from them.
                // The post carries the last sizes the loop recorded.
                task.setDownloadState(DownloadState.FAILED);
                post(this, DownloadState.FAILED, task.getFinishedSize(), task.getTotalSize(), 0);
            } finally {
                // Streams are closed and the connection dropped on every path, including failure
                // and pause.
                closeQuietly(in);
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** The download_task table. */
    private static class TaskStore extends SQLiteOpenHelper {
        private static final String TABLE = "download_task";

        TaskStore(Context context) {
            // A separate database file from the app's main database, at version 1.
            super(context, "download_center.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT UNIQUE, url TEXT,"
                    + " file_path TEXT, file_name TEXT, title TEXT, thumbnail TEXT, enclosure TEXT,"
                    + " enclosure1 TEXT, cate_id INTEGER, content TEXT, state INTEGER, total_size INTEGER,"
                    + " finished_size INTEGER, allow_no_wifi INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        /**
         * Synchronized because saves come from the main thread through post and from caller
         * threads through startTask and update. Speed and percent are not stored.
         */
        synchronized void save(DownloadTask task) {
            ContentValues values = new ContentValues();
            values.put("url", task.getUrl());
            values.put("file_path", task.getFilePath());
            values.put("file_name", task.getFileName());
            values.put("title", task.getTitle());
            values.put("thumbnail", task.getThumbnail());
            values.put("enclosure", task.getEnclosure());
            values.put("enclosure1", task.getEnclosure1());
            values.put("cate_id", task.getCateId());
            values.put("content", task.getContent());
            // Stored as the enum ordinal, so reordering DownloadState's constants would change the
            // meaning of existing rows.
            values.put("state", task.getDownloadState().ordinal());
            values.put("total_size", task.getTotalSize());
            values.put("finished_size", task.getFinishedSize());
            values.put("allow_no_wifi", task.isAllowDownOnNoWifi() ? 1 : 0);
            SQLiteDatabase db = getWritableDatabase();
            // update returns the number of rows changed. 0 means no row has this id yet, so one is
            // inserted with the id added.
            if (db.update(TABLE, values, "id = ?", new String[]{task.getId()}) == 0) {
                values.put("id", task.getId());
                db.insert(TABLE, null, values);
            }
        }

        synchronized void delete(String id) {
            getWritableDatabase().delete(TABLE, "id = ?", new String[]{id});
        }

        synchronized List<DownloadTask> query(String selection, String[] args) {
            List<DownloadTask> tasks = new ArrayList<>();
            // A null selection returns every row. Ordering by _id gives insertion order.
            Cursor c = getReadableDatabase().query(TABLE, null, selection, args, null, null, "_id");
            try {
                while (c.moveToNext()) {
                    DownloadTask task = new DownloadTask(c.getString(c.getColumnIndex("id")),
                            c.getString(c.getColumnIndex("url")), c.getString(c.getColumnIndex("file_path")),
                            c.getString(c.getColumnIndex("file_name")), c.getString(c.getColumnIndex("title")),
                            c.getString(c.getColumnIndex("thumbnail")), c.getString(c.getColumnIndex("enclosure")),
                            c.getString(c.getColumnIndex("enclosure1")), c.getInt(c.getColumnIndex("cate_id")));
                    task.setContent(c.getString(c.getColumnIndex("content")));
                    DownloadState state = DownloadState.values()[c.getInt(c.getColumnIndex("state"))];
                    // A task that was running when the app stopped is shown as paused.
                    if (state == DownloadState.DOWNLOADING || state == DownloadState.INITIALIZE) {
                        state = DownloadState.PAUSE;
                    }
                    task.setDownloadState(state);
                    task.setTotalSize(c.getLong(c.getColumnIndex("total_size")));
                    task.setFinishedSize(c.getLong(c.getColumnIndex("finished_size")));
                    task.setAllowDownOnNoWifi(c.getInt(c.getColumnIndex("allow_no_wifi")) == 1);
                    // Only finished tasks get their percent set here.
                    if (state == DownloadState.FINISHED) {
                        task.setPercent(100);
                    }
                    tasks.add(task);
                }
            } finally {
                c.close();
            }
            return tasks;
        }
    }
}
