/*
 * Shows one image, from the imgUrl extra, at full screen width. loadImage first looks in
 * ImageLoader2's cache under the image's extracted path. On a hit, fitImage sizes and shows the
 * image and the progress bar is hidden. Otherwise the URL is downloaded, and RssImageLoadListener
 * is given the extracted path for when the load completes.
 */
package com.elnoren.mobile.rss.ui;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;

import com.elnoren.core.BaseActivity2;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.widget.PhotoView;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;

public class RssImageActivity extends BaseActivity2{
	private String imageUrl;
	private PhotoView photoView = null;
	private ImageLoader2 imageLoader = ImageLoader2.getInstance();
	/**
	 * Bitmaps narrower than a quarter of the screen width are scaled by this factor.
	 */
	private final int columnCount = 4;
	ProgressBar progressBar;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rss_img);
		photoView = (PhotoView) findViewById(io.vov.vitamio.R.id.image);
		progressBar = (ProgressBar) findViewById(R.id.loadPressBar);
		imageUrl = getIntent().getStringExtra("imgUrl");
		loadImage();	
	}

	private void loadImage(){
		String imagePath = CachePaths.getExtractedImagePath(imageUrl);
		Bitmap bitmap = imageLoader.getCachedBitmap(imagePath);
		if (bitmap != null) {
			fitImage(bitmap);
			progressBar.setVisibility(View.GONE);
		}else{
			imageLoader.loadImage(imageUrl, new RssImageLoadListener(this, imagePath));
		}
	}
	/**
	 * Minimum width is the screen width. Minimum height is the larger of the scaled image height
	 * and the screen height, because the fresh Rect contributes a top of 0. Example on a 1080x1920
	 * screen: a 1000x2000 bitmap scales to 2000*1080/1000 = 2160, which is over 1920, so the view
	 * is 2160 tall.
	 */
	final void fitImage(Bitmap bitmap) {
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		Rect r = new Rect();
		int ww = dm.widthPixels;
		int wh = dm.heightPixels;
		int top = r.top;
		wh -= top;
		int cachedBitmapWidth = bitmap.getWidth();
		int cachedBitmapHeight = bitmap.getHeight();
		int height = 0;
		if (cachedBitmapWidth < ww / columnCount) {
			int width = cachedBitmapWidth * columnCount;
			height = cachedBitmapHeight * columnCount;
		} else {
			height = cachedBitmapHeight * ww / cachedBitmapWidth;
		}
		if (height > wh) {
			photoView.setMinimumHeight(height);
			photoView.setMinimumWidth(ww);
		} else {
			photoView.setMinimumHeight(wh);
			photoView.setMinimumWidth(ww);
		}
		photoView.setImageBitmap(bitmap);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(io.vov.vitamio.R.anim.hold, io.vov.vitamio.R.anim.alpha_out);
		// super.onBackPressed runs after finish and the animation override, so the default back
		// handling still takes place.
		super.onBackPressed();
	}
}
