/*
 * Image-load callback used by ChannelLogoLoadTask: when a logo download completes with a bitmap,
 * it writes the bitmap to the cache path the task chose and refreshes the fragment's adapter so
 * rows can use the new file. Start, failure and cancel are ignored, so after a failed download the
 * cache file stays absent.
 */
package com.elnoren.mobile.contentcenter.newspaper.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadCallback;
import com.gartetor.image.loader.LoadingException;
import com.gartetor.util.CommonUtils2;

class LogoLoadListener extends ImageLoadCallback
{
  final String mPath;
  final ChannelLogoLoadTask mTask;

  LogoLoadListener( ChannelLogoLoadTask task, String path )
  {
    mTask = task;
    mPath = path;
  }

  @Override
  public void onStarted( String url, View view )
  {
  }

  @Override
  public void onFailed( String url, View view, LoadingException exception )
  {
  }

  @Override
  public void onComplete( String url, View view, Bitmap loadedBitmap )
  {
    if ( loadedBitmap != null )
    {
      CommonUtils2.saveBitmap( loadedBitmap, mPath );
      mTask.mFragment.adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onCancelled( String url, View view )
  {
  }

}
