/*
 * Receives callbacks from the category loader and fills the shared category adapter, which is
 * emptied before loading starts. Updates are dropped once the page has been released, and the
 * spinner is hidden when loading completes.
 */
package com.elnoren.mobile.contentcenter.video.ui;

import android.view.View;

import com.elnoren.mobile.rss.RssCataInfo;
import com.gartetor.task.AsyncTaskBase;

class CataLoadTask2 extends AsyncTaskBase {
    final VideoCenterFragment owner;
    final VideoCenterFragment.PageHolder pageHolder;

    CataLoadTask2(VideoCenterFragment owner, VideoCenterFragment.PageHolder pageHolder) {
        this.owner = owner;
        this.pageHolder = pageHolder;
    }

    @Override public void onPreExecute() {
        owner.cataAdapter.clear();
    }

    @Override public void onUpdateProgress(Object value) {
        // releasePage sets released and nulls the wait view, so results that arrive afterwards
        // leave the adapter and views alone.
        if (!pageHolder.released) {
            owner.cataAdapter.add((RssCataInfo) value);
        }
    }

    @Override public void onPostExecute(Object result) {
        if (!pageHolder.released) {
            owner.cataAdapter.notifyDataSetChanged();
            if (pageHolder.waitView != null) {
                pageHolder.waitView.setVisibility(View.GONE);
            }
        }
    }
}
