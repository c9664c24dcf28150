/*
 * Starts and cancels the shared video loader for one channel page. The loader is read from the
 * fragment at call time, and the request uses the selected category and the holder's current page
 * number.
 */
package com.elnoren.mobile.contentcenter.video.ui;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.contentcenter.CataLoadListener;

class VideoPagingCallback implements CataLoadListener {
    final VideoCenterFragment owner;
    final VideoCenterFragment.PageHolder pageHolder;

    VideoPagingCallback(VideoCenterFragment owner, VideoCenterFragment.PageHolder pageHolder) {
        this.owner = owner;
        this.pageHolder = pageHolder;
    }

    @Override
    public void onPageChanged() {
        owner.videoLoader.startTask(
                new String[]{ApiUrls.scribeCataResUrl(owner.selectedCata.getCataId(), 3, pageHolder.page)});
    }

    @Override
    public void cancel() {
        owner.videoLoader.cancelTask(true);
    }
}
