/*
 * Stores one app on the current user's shelf through a new anonymous background task that each
 * submit call starts. The app is stamped with the session user's id and unit and marked added. It
 * is then updated if the cache already holds the same aid, owner and unit, and inserted otherwise.
 * The task listener, if set, hears onPreExecute before the work and onPostExecute with the cache's
 * Boolean result.
 */
package com.elnoren.mobile.app;

import android.content.Context;

import com.elnoren.mobile.app.cata.AppCache;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;

/**
 * Adds an app to the current user's shelf (its app cache), off the main thread, then tells the
 * task listener on the main thread; the result is true when the app was stored.
 */
public class ChooseMemberCreator {
    private final Context context;
    private final AppCache cache;
    private TaskCallback taskListener;

    public ChooseMemberCreator(Context context, AppCache cache) {
        this.context = context.getApplicationContext();
        this.cache = cache;
    }

    public void setTaskListener(TaskCallback listener) {
        this.taskListener = listener;
    }

    public void submit(final AppInfo app) {
        new MyAsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                if (taskListener != null) {
                    taskListener.onPreExecute();
                }
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                UserInfo user = SessionManager.getInstance(context).getCurrentUser();
                app.setOwner(user.getId());
                app.setUnitId(user.getUnitId());
                app.setAdded(true);
                // Keyed on aid, owner and unit together, so adding the same app twice for one user
                // in one unit updates the stored entry instead of adding a second one.
                if (cache.existsByAidOwnerUnit(app.getAid(), app.getOwner(), app.getUnitId())) {
                    return cache.update(app);
                }
                return cache.insert(app);
            }

            @Override
            protected void onPostExecute(Boolean stored) {
                if (taskListener != null) {
                    taskListener.onPostExecute(stored);
                }
            }
        }.execute();
    }
}
