/*
 * Completes a channel subscribe once the user picks a folder. The channel is marked subscribed and
 * its add button switched to the unadd icon at once; then an add-channel task runs with the
 * enclosing adapter's subscription DAO, and its callback is a SubscribeCataTask that carries this
 * callback and the chosen folder id.
 */
package com.elnoren.mobile.contentcenter.ui;

import android.view.View;
import android.widget.ImageView;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ui.MoveFolderDialog;
import com.elnoren.mobile.rss.RssAddChannelTask;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.wenhuatongchuan.R;

class SubscribeFolderCallback  implements MoveFolderDialog.OnFolderSelectedListener {

  final ResourceAdapter.SubscribeClickListener listener;
  final RssChannelInfo channel;
  final View view;

  SubscribeFolderCallback(ResourceAdapter.SubscribeClickListener listener, 
      RssChannelInfo channel, View view) {
      this.listener = listener;
      this.channel = channel;
      this.view = view;
  }

  @Override
  public void onSelectedFolderId(long folderId, Resource resource) {
      channel.setAddState(2);
      ImageView imgAdd = (ImageView) view;
      imgAdd.setImageResource(R.drawable.channel_btn_unadd);
      RssAddChannelTask task = new RssAddChannelTask(view.getContext(),
      		listener.adapter.subscriptionManager);
      task.setCallback(new SubscribeCataTask(this, folderId));
      task.execute(new RssChannelInfo[]{channel});
  }

}
