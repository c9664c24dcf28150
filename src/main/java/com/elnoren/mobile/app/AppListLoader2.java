/*
 * Loads the current session user's apps from the set AppCache on a background thread, in the order
 * listByOwnerUnitSorted gives for the reversed flag. It passes each stage to one TaskCallback:
 * onPreExecute before the work, onUpdateProgress once per published app, then onPostExecute with
 * the whole list. The three cache setters write the same field, as do the three callback setters,
 * so the last call of either kind wins. A cache must be set before execute, because doInBackground
 * uses it without a null check.
 */
package com.elnoren.mobile.app;

import android.content.Context;

import com.elnoren.mobile.app.cata.AppCache;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;

import java.util.List;

/**
 * Reads the current user's apps from an app cache, in shelf order, off the main thread; each app is
 * published as progress, then the whole list is the result. The callers name the cache and the
 * callback in several ways.
 */
public class AppListLoader2 extends MyAsyncTask<Integer, AppInfo, List<AppInfo>> {
    private final Context context;
    private AppCache cache;
    /**
     * Passed straight to the cache query; it stays false unless set before the task runs.
     */
    private boolean sortReversed;

    public AppListLoader2(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setCache(AppCache cache) {
        this.cache = cache;
    }

    public void setAppStore(AppCache cache) {
        this.cache = cache;
    }

    public void setAppShelfStore(AppCache cache) {
        this.cache = cache;
    }

    public void setSortReversed(boolean sortReversed) {
        this.sortReversed = sortReversed;
    }

    public void setCallback(TaskCallback callback) {
        this.listener = callback;
    }

    public void setLoadListener(TaskCallback callback) {
        this.listener = callback;
    }

    public void setAsyncTaskListener(TaskCallback callback) {
        this.listener = callback;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    protected List<AppInfo> doInBackground(Integer... params) {
        // Both the owner id and the unit id come from the session's current user, so the list
        // covers that user in that unit.
        UserInfo user = SessionManager.getInstance(context).getCurrentUser();
        List<AppInfo> apps = cache.listByOwnerUnitSorted(user.getId(), user.getUnitId(), sortReversed);
        for (AppInfo app : apps) {
            // Checked before each publish, so a cancelled task stops sending progress early; the
            // full list is still returned.
            if (isCancelled()) {
                break;
            }
            publishProgress(app);
        }
        return apps;
    }

    @Override
    protected void onProgressUpdate(AppInfo... values) {
        // Progress can arrive batched as varargs, so each app is handed to the listener
        // separately.
        if (listener != null) {
            for (AppInfo app : values) {
                listener.onUpdateProgress(app);
            }
        }
    }

    @Override
    protected void onPostExecute(List<AppInfo> apps) {
        if (listener != null) {
            listener.onPostExecute(apps);
        }
    }
}
