/*
 * Feeds a category load into CataListFragment's adapter, then selects the first category by
 * notifying the fragment's listener and highlighting row 0.
 */
package com.elnoren.mobile.contentcenter.audio.ui;

import com.elnoren.mobile.rss.RssCataInfo;
import com.gartetor.task.AsyncTaskBase;

class CataListCallback extends AsyncTaskBase {
    final CataListFragment fragment;

    CataListCallback(CataListFragment zhuanxing) {
        fragment = zhuanxing;
    }

    @Override
    public void onPreExecute() {
        fragment.cataAdapter.clear();
    }

    @Override
    public void onUpdateProgress(Object obj) {
        fragment.cataAdapter.add((RssCataInfo) obj);
    }

    @Override
    public void onPostExecute(Object obj) {
        fragment.cataAdapter.notifyDataSetChanged();
        // With no categories nothing is selected and the listener is never told.
        if (fragment.cataList.size() > 0) {
            fragment.listener.onCataSelected(fragment.cataList
                    .get(0).getCataId());
            fragment.cataAdapter.setSelectedPosition(0);
        }
    }
}
