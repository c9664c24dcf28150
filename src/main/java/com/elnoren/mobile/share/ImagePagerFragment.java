/*
 * Shows a swipeable pager of images whose URLs come in the fragment arguments. onCreateView
 * inflates the layout and finds the ViewPager. onActivityCreated then wraps a view list in an
 * adapter, fills the list through loadImages and selects the page given by EXTRA_POSITION. Each
 * URL for which the image loader returns a bitmap becomes one page, and URLs without a bitmap get
 * none, so a page index can be lower than its URL index.
 */
package com.elnoren.mobile.share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.scholarship.ui.ViewListPagerAdapter;

import java.util.ArrayList;

public class ImagePagerFragment extends Fragment {

	protected static final String TAG = ImagePagerFragment.class
			.getSimpleName();

	public static final String EXTRA_URIS = "imageuris";
	public static final String EXTRA_RES = "imageres";
	public static final String EXTRA_POSITION = "imageposition";

	protected ViewPager viewPager;
	protected ViewListPagerAdapter adapter;
	protected ArrayList<View> views;
	protected int currentPosition;

	private ImageLoader2 imageLoader = ImageLoader2.getInstance();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		views = new ArrayList<View>();
		adapter = new ViewListPagerAdapter(views);

		// The adapter is attached while the list is still empty; loadImage notifies it after each
		// page is appended.
		viewPager.setAdapter(adapter);

		loadImages();

		currentPosition = getArguments().getInt(EXTRA_POSITION, 0);
		viewPager.setCurrentItem(currentPosition);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		View view = inflater.inflate(R.layout.rss_channel_content_viewpager,
				null);
		viewPager = (ViewPager) view.findViewById(R.id.vpReadContent);

		return view;
	}

	protected void loadImages() {
		// When the EXTRA_URIS array is absent, the pager stays empty.
		String[] urls = getArguments().getStringArray(EXTRA_URIS);
		if (null != urls) {
			int added = 0;
			for (int i = 0; i < urls.length; i++) {
				String url = urls[i];
				// added counts the pages created so far, which is also the index of the next page
				// in views. For example, with URLs a, b and c where b has no bitmap, a and c end
				// up at indices 0 and 1.
				added = loadImage(url, added, i);
			}
		}
	}

	private int loadImage(String url, int added, int i) {
		Bitmap bmp = imageLoader.getBitmap(url);
		if (null == bmp) {
			if (currentPosition > i) {
				currentPosition = currentPosition - 1;
			}
		} else {
			views.add(createImageItem());
			adapter.notifyDataSetChanged();
			// The page just appended sits at index added, because views held exactly added items
			// before this add.
			ImageView imgItem = fitImageToView(bmp, added, false);
			imgItem.setImageBitmap(bmp);
			added = added + 1;
		}
		return added;
	}

	protected View createImageItem() {
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.rss_channel_content_image, null);
		ImageView imgItem = (ImageView) view
				.findViewById(io.vov.vitamio.R.id.image);
		// The ImageView is stored as the tag so that fitImageToView can fetch it from the list
		// entry.
		view.setTag(imgItem);
		return view;
	}

	protected static final int SCALE_FACTOR = 4;

	private ImageView fitImageToView(Bitmap bmp, int position, boolean fitX) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		ImageView imgItem = null;
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		imgItem = (ImageView) views.get(position).getTag();

		// On a 1080-pixel-wide screen the threshold is 270, so a 200x150 bitmap gets a minimum
		// size of 800x600. Wider bitmaps get the screen size as their minimum, because the only
		// caller passes fitX as false.
		if (width < w / SCALE_FACTOR) {
			// 如果图片的宽度小于手机屏幕宽度的几分之一，按该倍数放大
			imgItem.setMinimumHeight(height * SCALE_FACTOR);
			imgItem.setMinimumWidth(width * SCALE_FACTOR);
		} else if (fitX) {
			// 直接拉伸填满X,Y方向
			imgItem.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			// 适应X,Y方向
			imgItem.setMinimumHeight(h);
			imgItem.setMinimumWidth(w);
		}
		return imgItem;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
