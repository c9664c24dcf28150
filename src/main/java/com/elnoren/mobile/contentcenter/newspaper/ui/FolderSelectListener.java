/*
 * Receives the folder chosen in the dialog opened by SubscribeClickListener and starts an
 * RssAddChannelTask for that click's channel, using the adapter's context and subscription DAO.
 * SubscribeTask then marks the channel subscribed under the chosen folder id once the task posts
 * its result.
 */
package com.elnoren.mobile.contentcenter.newspaper.ui;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ui.MoveFolderDialog;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.RssAddChannelTask;

class FolderSelectListener implements MoveFolderDialog.OnFolderSelectedListener
{
  final SubscribeClickListener mSubscribeClick;

  FolderSelectListener( SubscribeClickListener subscribeClick )
  {
    mSubscribeClick = subscribeClick;
  }

  @Override
  public void onSelectedFolderId( long selectedFolderId, Resource folder )
  {
    RssAddChannelTask addTask = new RssAddChannelTask( mSubscribeClick.mAdapter.mContext,
        mSubscribeClick.mAdapter.mChannelManager );
    addTask.setCallback( new SubscribeTask( this, selectedFolderId ) );
    addTask.executeTask( new RssChannelInfo[] { mSubscribeClick.mChannel } );
  }
}
