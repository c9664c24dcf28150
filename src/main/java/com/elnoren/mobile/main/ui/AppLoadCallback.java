/*
 * Fills the fragment's shared appList from an AppListLoader2 run. The list is cleared before the
 * task starts. Afterwards any loaded apps are added, then one null placeholder that refreshGrid
 * keeps undraggable.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.mobile.app.AppInfo;
import com.gartetor.task.TaskCallback;

import java.util.Collection;

class AppLoadCallback implements TaskCallback {
    final SubscriptionFragment owner;

    AppLoadCallback(SubscriptionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPreExecute() {
        owner.appList.clear();
    }

    @Override
    public void onUpdateProgress(Object progress) {

    }

    @Override
    public void onPostExecute(Object result) {
        if (!owner.isUnavailable() && result != null) {
            owner.appList.addAll((Collection<? extends AppInfo>) result);
            owner.appList.add(null);
            owner.refreshGrid();
        } else {
            owner.appList.add(null);
            owner.refreshGrid();
        }
    }
}
