/*
 * Toggles a channel's subscription from its row button. A subscribed channel (add state 2) is set
 * to 0 at once, its button image is reset, the DAO row for the current user's unit and id is
 * deleted when a manager is set, and the adapter's listener is told. For an unsubscribed channel
 * it opens the folder dialog, and subscription finishes later through FolderSelectListener and
 * SubscribeTask.
 */
package com.elnoren.mobile.contentcenter.newspaper.ui;

import android.view.View;
import android.widget.ImageButton;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.ResourceDialogLauncher;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.dao.ReadTimeRecorder;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.core.R;
import com.gartetor.util.ToastUtils;

class SubscribeClickListener implements View.OnClickListener
{
  final RssChannelInfo mChannel;
  final RssChannelAdapter mAdapter;
  final ImageButton mAddButton;

  SubscribeClickListener( RssChannelAdapter adapter, RssChannelInfo channel, ImageButton addButton )
  {
    mAdapter = adapter;
    mChannel = channel;
    mAddButton = addButton;
  }

  @Override
  public void onClick( View v )
  {
    // 2 表示已订阅，0 表示未订阅
    if ( mChannel.getAddState() == 2 )
    {
      // State and button change before the DAO delete, so the row updates even when no manager is
      // set.
      mChannel.setAddState( 0 );
      mAddButton.setImageResource( R.drawable.channel_btn_add );
      if ( mAdapter.mChannelManager != null )
      {
        UserInfo user = SessionManager.getInstance( mAdapter.mContext ).getCurrentUser();
        mAdapter.mChannelManager.deleteSubscription( mChannel.getUuid(), user.getUnitId(), user
            .getId() );
        if ( mAdapter.mContext != null )
        {
          ToastUtils.showToast( mAdapter.mContext,
              com.elnoren.mobile.wenhuatongchuan.R.string.cancel_subscription );
        }
      }
      if ( mAdapter.mListener != null )
      {
        mAdapter.mListener.onChannelUnsubscribed( mChannel );
      }
    }
    else
    {
      ResourceDialogLauncher dialog = new ResourceDialogLauncher(
          mAdapter.mContext );
      dialog.setResultListener( new FolderSelectListener( this ) );
      dialog.show();
    }
    // Recorded on every click, including one that only opens the folder dialog.
    ReadTimeRecorder.recordTime( mAdapter.mContext, System.currentTimeMillis() );
  }
}
