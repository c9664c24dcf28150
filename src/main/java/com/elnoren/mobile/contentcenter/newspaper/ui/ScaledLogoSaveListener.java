/*
 * Saves a downloaded channel logo for RssChannelAdapter's scaled branch to the general image cache
 * path; nothing is refreshed, so the file is read back scaled on the row's next bind.
 */
package com.elnoren.mobile.contentcenter.newspaper.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.util.CommonUtils2;

class ScaledLogoSaveListener extends ImageLoadListener
{
  final RssChannelAdapter mAdapter;
  final String mPath;

  ScaledLogoSaveListener( RssChannelAdapter adapter, String path )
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
