/*
 * Saves a downloaded unscaled channel logo to the logo cache path RssChannelAdapter chose; nothing
 * is refreshed here, so the file shows only when the row is next bound.
 */
package com.elnoren.mobile.contentcenter.newspaper.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.util.CommonUtils2;

class LogoSaveListener extends ImageLoadListener
{
  final RssChannelAdapter mAdapter;
  final String mPath;

  LogoSaveListener( RssChannelAdapter adapter, String path )
  {
    mAdapter = adapter;
    mPath = path;
  }

  @Override
  public void onComplete( String url, View view, Bitmap loadedBitmap )
  {
    if ( loadedBitmap != null )
    {
      CommonUtils2.saveBitmap( loadedBitmap, mPath );
    }

  }

}
