/*
 * Completes a category logo download started by GroupCategoryAdapter. It puts the bitmap, or the
 * default drawable on failure, into the given CircleImageView and writes a successful bitmap to
 * the cache path. Once that file exists, the adapter loads it locally instead of downloading it
 * again.
 */
package com.elnoren.mobile.group.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.image.loader.LoadingException;
import com.gartetor.util.CommonUtils2;
import com.gartetor.widget.CircleImageView;

class CategoryLogoListener extends ImageLoadListener{

	final GroupCategoryAdapter adapter;
	final CircleImageView view;
	final String path;
	
	CategoryLogoListener(GroupCategoryAdapter adapter,CircleImageView view,String path){
		this.adapter=adapter;
		this.view=view;
		this.path=path;
		
	}
	@Override
	public void onStarted(String url, View view) {
		
	}

	@Override
	public void onFailed(String url, View view, LoadingException e) {
		adapter.setLogo(this.view, null, "icon_logo_category", R.drawable.app_list_default);
	}

	@Override
	public void onComplete(String url, View view, Bitmap loadedImage) {
		adapter.setLogo(this.view, loadedImage, "icon_logo_category", R.drawable.app_list_default);
		// A null bitmap still reaches setLogo above, which shows the default drawable, but nothing
		// is saved.
		if(loadedImage!=null){
			CommonUtils2.saveBitmap(loadedImage, path);
		}
	}

	@Override
	public void onCancelled(String url, View view) {
		
	}

}
