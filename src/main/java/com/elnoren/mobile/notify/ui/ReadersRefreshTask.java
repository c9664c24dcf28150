/*
 * Runs when the friend-status cache finishes loading persons and redraws the readers fragment's
 * adapter through the loader callbacks' getFragment.
 */
package com.elnoren.mobile.notify.ui;

import com.gartetor.task.AsyncTaskBase;

class ReadersRefreshTask extends AsyncTaskBase {
    final NoticeReadersFragment.ReadersLoaderCallbacks loaderCallbacks;

    ReadersRefreshTask(NoticeReadersFragment.ReadersLoaderCallbacks loaderCallbacks) {
        this.loaderCallbacks = loaderCallbacks;
    }

    @Override
    public void onPostExecute(Object result) {
        loaderCallbacks.getFragment().adapter.notifyDataSetChanged();
    }
}
