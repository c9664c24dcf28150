/*
 * Process-wide coordinator for note syncing. It learns from EventBus events when a sync starts and
 * finishes, collapses any requests made during a running sync into one pending flag, and replays
 * that flag when the sync finishes. Optional timer polling leaves the decision to AutoSyncTask,
 * which reads the syncing, syncTime and idleThresholdMs fields directly. Each sync or fetch runs
 * as a new task on a shared executor, while commit requests go straight to the note cache manager.
 */
package com.elnoren.mobile.note;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.model.NoteIdHolder;
import com.elnoren.mobile.note.model.SyncFinishEvent;
import com.elnoren.mobile.note.sync.NoteCacheManager;
import com.elnoren.mobile.note.sync.NoteFetchTask;
import com.gartetor.task.TaskCallback;

import java.util.Timer;
import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 数据自动同步执行任务
 */
public class NoteSyncManager {

    private static Executor executor = ThreadPools.defaultExecutor();

    private static NoteSyncManager instance;
    private Handler handler = new Handler();

    Context context;
    boolean syncing = false;
    long syncTime;
    /**
     * 120000 ms is two minutes; AutoSyncTask compares it with the time elapsed since syncTime.
     */
    long idleThresholdMs = 120000;
    /**
     * 600 * 1000 ms gives a ten-minute timer period.
     */
    private long syncIntervalMs = 600 * 1000;
    private boolean autoSyncEnabled = false;
    private boolean pendingSync = false;

    private Timer timer;

    private NoteSyncManager(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
    }

    /**
     * Created on the first call, so that call fixes the application context and the EventBus
     * registration for the process.
     */
    public static NoteSyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new NoteSyncManager(context.getApplicationContext());
        }
        return instance;
    }

    @Subscribe
    public void onSyncStart(NoteIdHolder holder) {
        syncing = true;
        // The event's id is taken as the start time; AutoSyncTask subtracts it from the current
        // time in milliseconds.
        syncTime = holder.getId();
    }

    @Subscribe
    public void onSyncFinish(SyncFinishEvent holder) {
        syncing = false;
        // A request that arrived during the sync is replayed once, now that the sync has ended.
        if (pendingSync) {
            doSync();
        }
    }

    public void setAutoSync(boolean enabled) {
        // Repeated calls with the same value do nothing, so at most one timer exists at a time.
        if (autoSyncEnabled != enabled) {
            autoSyncEnabled = enabled;
            if (enabled) {
                timer = new Timer();
                // First check after 1000 ms, then every syncIntervalMs; a later setSyncInterval
                // call affects only timers created afterwards.
                timer.schedule(new AutoSyncTask(this), 1000, syncIntervalMs);
            } else {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        }
    }

    public void setSyncInterval(long ms) {
        syncIntervalMs = ms;
    }

    public void syncNow() {
        syncIfLoggedIn(true);
    }

    public void syncIfLoggedIn(boolean force) {
        // Nothing happens when there is no user id or force is false; while a sync runs, the
        // request is only flagged.
        if (!TextUtils.isEmpty(SessionManager.getInstance(context).getCurrentUid()) && force) {
            if (syncing) {
                pendingSync = true;
            } else {
                doSync();
            }
        }
    }

    public void commitPending(String type, String cid) {
        // Passes an empty uuid, which commitByType does not read.
        commitByType("", type, cid);
    }

    /**
     * Only the two known type strings trigger a commit; any other type, including null, is
     * ignored.
     */
    public void commitByType(String uuid, String type, String cid) {
        if ("type_commit_note".equals(type)) {
            NoteCacheManager.getInstance(context).commitNote(cid, null);
        } else if ("type_commit_notebook".equals(type)) {
            NoteCacheManager.getInstance(context).commitNoteBook(cid, null);
        }
    }

    final void doSync() {
        startSync((String[])null);
    }

    private void startSync(String[] arg) {
        // Cleared before the launch, so requests that arrive after this point queue a new sync.
        pendingSync = false;
        NoteSyncTask syncTask = new NoteSyncTask(context);
        if (arg != null) {
            syncTask.executeOnExecutor(executor, arg);
        } else {
            syncTask.executeOnExecutor(executor);
        }
    }

    /**
     * 执行一次回调任务
     * 
     * @param task
     *            回调任务
     */
    public void runCallbackTask(final TaskCallback task) {
        NoteFetchTask callbackTask = new NoteFetchTask(context);
        callbackTask.setListener(task);
        callbackTask.executeOnExecutor(executor);
    }
}
