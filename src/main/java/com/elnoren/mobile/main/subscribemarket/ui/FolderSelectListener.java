/*
 * Receives the folder picked in the dialog opened by RecommendChannelFragment.onChannelSubscribed
 * and passes the channel and folder id to the fragment's channel listener.
 */
package com.elnoren.mobile.main.subscribemarket.ui;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ui.MoveFolderDialog;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.gartetor.util.ActivityUtils;

class FolderSelectListener implements MoveFolderDialog.OnFolderSelectedListener {

    final RecommendChannelFragment fragment;
    final RssChannelInfo channelInfo;

    FolderSelectListener(RecommendChannelFragment fragment, RssChannelInfo channelInfo) {
        this.fragment = fragment;
        this.channelInfo = channelInfo;
    }

    @Override
    public void onSelectedFolderId(long folderId, Resource folder) {
        if (fragment.channelListener != null) {
            fragment.channelListener.onChannelSubscribed(channelInfo, folderId);
        }
        // The activity is finished even when no channel listener is set, so the subscribe flow
        // ends on any folder selection.
        ActivityUtils.finishActivity(fragment.activity);
    }
}
