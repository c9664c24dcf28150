/*
 * Background task whose completion refreshes the praise list. onPostExecute ignores its result and
 * notifies the activity's adapter, reached through the loader.
 */
package com.elnoren.mobile.group.ui;

import com.gartetor.task.AsyncTaskBase;

class PraiseUserRefreshTask extends AsyncTaskBase {
    final PraiseUserActivity.PraiseUserLoader loader;

    PraiseUserRefreshTask(PraiseUserActivity.PraiseUserLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onPostExecute(Object obj) {
        loader.activity.adapter.notifyDataSetChanged();
    }
}
