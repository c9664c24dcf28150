/*
 * Runs once the user picks a target folder. The row switches to the in-progress look and the
 * channel's add state is set to 1. Then an RssAddChannelTask is started for that single channel,
 * with AddChannelTask as its completion listener, which later sets state 2.
 */
package com.elnoren.mobile.contentcenter.newspaper.ui;

import android.view.View;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ui.MoveFolderDialog.OnFolderSelectedListener;
import com.elnoren.mobile.rss.RssAddChannelTask;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.gartetor.util.ActivityUtils;

class FolderSelectListener2 implements OnFolderSelectedListener {
    
    ChannelAddClickListener parent;
    
    FolderSelectListener2(ChannelAddClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSelectedFolderId(final long folderId, Resource resource) {
        this.parent.piece.setVisibility(View.VISIBLE);
        this.parent.addButton.setVisibility(View.GONE);
        this.parent.piece.setText(com.elnoren.mobile.wenhuatongchuan.R.string.adding);
        // State 1 makes getChildView keep showing the adding label if the row is rebound while the
        // task is still running.
        this.parent.rci.setAddState(1);

        RssAddChannelTask addTask = new RssAddChannelTask(this.parent.adapter.context,
                this.parent.adapter.getFolder());
        addTask.setListener(new AddChannelTask(this, folderId));
        addTask.executeTask(new RssChannelInfo[] {
            this.parent.rci
        });
        // Subscriptions are flagged as changed as soon as the task starts, not when it finishes.
        ActivityUtils.markSubscriptionChanged(this.parent.adapter.context);
    }

}
