/*
 * Receives ChapterListTask events for one ChapterDownloadFragment: it shows the owner's
 * loadingView on start and hides it again on success or failure. On success it passes the chapters
 * to onChaptersLoaded and refreshes the adapter.
 */
package com.elnoren.mobile.downloadspecial.ui;

import android.view.View;

import com.elnoren.mobile.downloadspecial.ChapterListTask;
import com.elnoren.mobile.downloadspecial.bean.ChildrenBean;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;

class ChapterLoadCallback implements ChapterListTask.ChapterListCallback {
    final ChapterDownloadFragment owner;

    ChapterLoadCallback(ChapterDownloadFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        owner.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(ArrayList<ChildrenBean> result, String address) {
        // A result that arrives once the owner reports isFinishing is dropped, and the loading
        // view is left as it is.
        if (owner.isFinishing()) {
            return;
        }
        owner.loadingView.setVisibility(View.GONE);
        owner.onChaptersLoaded(result);
        owner.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailed(String errorMessage) {
        ToastUtils.show(owner.activity, errorMessage);
        owner.loadingView.setVisibility(View.GONE);
    }
}
