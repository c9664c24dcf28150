/*
 * Shows a pager of images by hosting an ImagePagerFragment, which receives the start position and
 * image URI array from the launching intent under the same extra keys. The fragment does the
 * paging. loadImages and sizeImageView build and size page views only from bitmaps already in
 * ImageLoader2's cache, and they rely on viewPager and pageViews being non-null.
 */
package com.elnoren.mobile.rss.ui;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.share.ImagePagerFragment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.Logger2;

import java.util.ArrayList;

public class RssChannelContentImageActivity extends BaseActivity3 {

	private final String tag = RssChannelContentImageActivity.class.getSimpleName();

	private ViewPager viewPager;
	private ArrayList<View> pageViews;
	/**
	 * Scale factor for narrow images: a bitmap narrower than a quarter of the screen width is
	 * enlarged this many times.
	 */
	private final int columnCount = 4;
	/**
	 * Index of the start image among the cached pages only; it is -1 until loadImages runs.
	 */
	private int currentPosition = -1;
	private ImageLoader2 imageLoader = ImageLoader2.getInstance();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_container);
		
		FragmentManager fm = getSupportFragmentManager();
		
		ImagePagerFragment imgPagerFragment = new ImagePagerFragment();
		Bundle arg = new Bundle();
		// Defaults to the first image when the intent carries no position.
		arg.putInt("imageposition", getIntent().getIntExtra("imageposition", 0));
		arg.putStringArray("imageuris", getIntent().getStringArrayExtra("imageuris"));
		imgPagerFragment.setArguments(arg);
		
		fm.beginTransaction().add(R.id.fl_container, imgPagerFragment).commit();
	}

	/**
	 * Adds one page per URI whose bitmap is already cached, in array order, and skips uncached
	 * URIs. loadedCount is the page index, so it can fall behind i. Example: with URIs 0 to 3, URI
	 * 1 uncached and start position 3, pages are built for 0, 2 and 3, and currentPosition ends at
	 * 2.
	 */
	private void loadImages() {
		currentPosition = getIntent().getIntExtra("imageposition", 0);
		String[] imageUris = getIntent().getStringArrayExtra("imageuris");
		if (imageUris != null) {
			int loadedCount = 0;
			for (int i = 0; i < imageUris.length; i++) {
				String imgPath = imageUris[i];
				Logger2.log(tag, "image path from array extra :" + imgPath);
				Bitmap cachedBitmap = imageLoader.getCachedBitmap(imgPath);
				if (cachedBitmap != null) {
					pageViews.add(createPageView());
					// The page must be added first, because sizeImageView looks it up with
					// pageViews.get(loadedCount).
					sizeImageView(cachedBitmap, loadedCount);
					loadedCount++;
				} else {
					// 未缓存的图片被跳过，当前位置随之前移
					if (currentPosition > i) {
						currentPosition -= 1;
					}
				}
			}
		}
	}

	private View createPageView() {
		// The ImageView is stored as the page's tag, so sizeImageView can fetch it without another
		// view lookup.
		View pageView = getLayoutInflater().inflate(R.layout.rss_channel_content_image, null);
		pageView.setTag((ImageView) pageView.findViewById(io.vov.vitamio.R.id.image));
		return pageView;
	}
	
	/**
	 * Sets the page ImageView's minimum width to the screen width. Its minimum height is the
	 * larger of the scaled image height and the visible height, which is the screen height less
	 * the window's top inset. Example on a 1080-wide screen: a 200x150 bitmap is under 270, so its
	 * height becomes 600; a 540x400 bitmap scales to 400*1080/540 = 800.
	 */
	private void sizeImageView(Bitmap cachedBitmap, int position) {
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		Rect r = new Rect();
		viewPager.getWindowVisibleDisplayFrame(r);
		int ww = dm.widthPixels;
		int wh = dm.heightPixels;
		int top = r.top;
		wh -= top;
		int cachedBitmapWidth = cachedBitmap.getWidth();
		int cachedBitmapHeight = cachedBitmap.getHeight();
		int height = 0;
		if (cachedBitmapWidth < ww / columnCount) {
			int width = cachedBitmapWidth * columnCount;
			height = cachedBitmapHeight * columnCount;
		} else {
			// Multiplies before dividing, so integer division does not truncate the ratio early.
			height = cachedBitmapHeight * ww / cachedBitmapWidth;
		}
		ImageView photoView = (ImageView) pageViews.get(position).getTag();
		if (height > wh) {
			photoView.setMinimumHeight(height);
			photoView.setMinimumWidth(ww);
		} else {
			photoView.setMinimumHeight(wh);
			photoView.setMinimumWidth(ww);
		}
		photoView.setImageBitmap(cachedBitmap);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
