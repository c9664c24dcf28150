/*
 * Async task callback that fills a channel list fragment and fetches missing channel logos into
 * the image cache. Each progress item is one channel: if it has a logo URL and uuid and no cached
 * file exists at its image path, a LogoLoadListener downloads the logo, saves it there and
 * refreshes the fragment's adapter. The final result appends all channels to the fragment's list
 * and refreshes the adapter.
 */
package com.elnoren.mobile.contentcenter.newspaper.ui;

import com.elnoren.mobile.rss.RssChannelInfo;
import com.gartetor.cache.CachePaths;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.StringUtils3;

import java.io.File;
import java.util.List;

class ChannelLogoLoadTask extends AsyncTaskBase
{
  final NPCommonListFragmentActivity.NPCommonListFragment mFragment;

  ChannelLogoLoadTask( NPCommonListFragmentActivity.NPCommonListFragment fragment )
  {
    mFragment = fragment;
  }

  @Override
  public void onPreExecute()
  {
    super.onPreExecute();
  }

  @Override
  public void onPostExecute( Object result )
  {
    super.onPostExecute( result );
    if ( result != null )
    {
      List<RssChannelInfo> channels = (List<RssChannelInfo>) result;
      mFragment.channelList.addAll( channels );
      mFragment.adapter.notifyDataSetChanged();
    }
    // Runs even when the result is null, so a failed load still replaces the progress view with
    // the list.
    if ( mFragment.isVisible() )
      mFragment.setListShownNoAnimation( true );
  }

  @Override
  public void onUpdateProgress( Object progress )
  {
    super.onUpdateProgress( progress );
    if ( progress != null )
    {
      RssChannelInfo channel = (RssChannelInfo) progress;
      if ( channel.getImgUrl() == null || channel.getImgUrl().equals( "" ) || channel.getUuid() == null
          || channel.getUuid().equals( "" ) )
      {
        return;
      }
      String imgPath = CachePaths.getImagePath( channel.getImgUrl() );
      // 本地没有缓存的图片时才去下载
      if ( !StringUtils3.isEmpty( imgPath ) && !new File( imgPath ).exists() )
      {
        mFragment.imageLoader.loadImage( channel.getImgUrl(), new LogoLoadListener( this, imgPath ) );
      }

    }
  }
}
