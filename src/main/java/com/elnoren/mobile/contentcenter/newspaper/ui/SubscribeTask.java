/*
 * Completion callback for the add-channel task started by FolderSelectListener: it marks the
 * clicked channel subscribed (add state 2), switches its button to the unsubscribe image, shows a
 * success toast and passes the channel and chosen folder id to the adapter's listener.
 */
package com.elnoren.mobile.contentcenter.newspaper.ui;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.ToastUtils;

class SubscribeTask extends AsyncTaskBase
{
  final FolderSelectListener mFolderListener;
  final long mFolderId;

  SubscribeTask( FolderSelectListener folderListener, long folderId )
  {
    mFolderListener = folderListener;
    mFolderId = folderId;
  }

  @Override
  public void onPostExecute( Object result )
  {
    // 标记为已订阅
    mFolderListener.mSubscribeClick.mChannel.setAddState( 2 );
    mFolderListener.mSubscribeClick.mAddButton.setImageResource( R.drawable.channel_btn_unadd );
    // Context and listener are optional; each of these steps is skipped when its target is null.
    if ( mFolderListener.mSubscribeClick.mAdapter.mContext != null )
    {
      ToastUtils.showToast( mFolderListener.mSubscribeClick.mAdapter.mContext, R.string.add_subscription_success );
    }
    if ( mFolderListener.mSubscribeClick.mAdapter.mListener != null )
    {
      mFolderListener.mSubscribeClick.mAdapter.mListener.onChannelSubscribed(
          mFolderListener.mSubscribeClick.mChannel, mFolderId );
    }
  }
}
