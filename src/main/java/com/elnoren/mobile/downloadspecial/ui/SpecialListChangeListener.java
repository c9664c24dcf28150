/*
 * Receives change notices from the task adapter and has the fragment recompute its top bar. The
 * start-all or pause-all choice therefore follows each task state change.
 */
package com.elnoren.mobile.downloadspecial.ui;

import com.elnoren.mobile.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.downloadspecial.DownloadTaskAdapter;

class SpecialListChangeListener implements DownloadTaskAdapter.DownloadTaskListener {
    final ChapterDownloadFragment2 fragment;

    SpecialListChangeListener(ChapterDownloadFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTaskChanged(DownloadTask task) {
        fragment.refreshAllState();
    }
}
