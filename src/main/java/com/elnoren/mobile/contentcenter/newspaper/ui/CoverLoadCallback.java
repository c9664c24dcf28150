/*
 * Receives an asynchronously loaded cover for one recommended-channel row, shows it in that row's
 * cover view and writes it to the local cache.
 */
package com.elnoren.mobile.contentcenter.newspaper.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.util.CommonUtils2;

class CoverLoadCallback extends ImageLoadListener {
    
    final RecommendChannelAdapter adapter; 
    
    final RecommendChannelAdapter.CoverViewHolder holder; 
    
    /**
     * Holds the cache path that bindView builds with CachePaths.getImagePath and also passes to
     * getCachedBitmap, not the remote URL.
     */
    final String imageUrl;
        
    CoverLoadCallback(RecommendChannelAdapter adapter, RecommendChannelAdapter.CoverViewHolder holder, String url) {
        this.adapter = adapter;
        this.holder = holder;
        this.imageUrl = url;
    }
    
    @Override
    public void onComplete(String url, View view, Bitmap bitmap) {
            // A null bitmap, as from a failed load, leaves both the view and the cache unchanged.
            if(bitmap!=null){
                holder.coverView.setImageBitmap(bitmap);
                    //保存到本地缓存
                CommonUtils2.saveBitmap(bitmap, imageUrl);
            }
    }
}
