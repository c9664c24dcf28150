package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.common.ImageItem;
import com.gartetor.util.StringUtils2;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class AlbumGalleryActivity extends SwipeBackBaseActivity implements View.OnClickListener {

	private GalleryPagerAdapter pagerAdapter;
	private ImageViewPager viewPager;
	private TextView backText;
	private Button deleteButton;
	private View headerView;
	private TextView countText;
	/**
	 * Number of images left, kept in step with selectedImages by the delete handler and used as
	 * the denominator of the page label.
	 */
	private int count = 0;
	private List<ImageItem> selectedImages;
	int currentIndex = 0;
	private Animation fadeInTop = null;
	private Animation fadeOutTop = null;
	private int position;
	private boolean changed = false;
	private Intent intent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_gallery);

		intent = getIntent();
		position = intent.getIntExtra("position", 0);
		selectedImages = (List<ImageItem>) getIntent().getSerializableExtra("selectedBmp");
		count = selectedImages.size();

		// Clamps the start page into the list, e.g. position 7 with 5 images becomes 4.
		if (position < 0) {
			position = 0;
		} else if (position > (count - 1)) {
			position = count - 1;
		}

		initViews();
		initPager();
	}

	private void initViews() {
		headerView = findViewById(com.elnoren.reminder.R.id.headview);
		backText = (TextView) findViewById(R.id.gallery_back);
		countText = (TextView) findViewById(R.id.gallery_imgcount);
		deleteButton = (Button) findViewById(R.id.gallery_del);
		viewPager = (ImageViewPager) findViewById(R.id.vpGallery);
		viewPager.setOnPageChangeListener(pageChangeListener);

		backText.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		headerView.setOnClickListener(this);
	}

	private void initPager() {
		pagerAdapter = new GalleryPagerAdapter(getSupportFragmentManager(), selectedImages);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.ui_10_dip));
		viewPager.setCurrentItem(position);
		updateCounter(position);
	}

	@Override
	public void onClick(View v) {
		if (v == backText) {
			finishWithResult();
		} else if (v == deleteButton) {
			// Deleting the only remaining image empties the list and closes at once, since no page
			// would be left to show.
			if (selectedImages.size() == 1) {
				selectedImages.clear();
				count = 0;
				pagerAdapter.notifyDataSetChanged();
				changed = true;
				finishWithResult();
			} else {
				// Removes the item at currentIndex, then notifyDataSetChanged rebuilds the pages
				// (see getItemPosition). The label is then redrawn from the pager's current item
				// and the reduced count, e.g. 3 images at index 1 become "2/2" if the pager stays
				// on index 1.
				selectedImages.remove(currentIndex);
				pagerAdapter.notifyDataSetChanged();
				changed = true;
				count--;
				updateCounter(viewPager.getCurrentItem());
			}
		}
	}

	/**
	 * 滑动更新当前页数
	 */
	final void updateCounter(int pageIndex) {
		// Page indices are zero-based, so index 0 of 5 images reads "1/5".
		String newTitle = (pageIndex + 1) + "/" + count;
		countText.setText(newTitle);
	}

	/**
	 * 顶部动画显示/隐藏
	 */
	public void toggleHeader() {
		// The two animations are loaded on the first toggle and reused afterwards.
		if (fadeInTop == null)
			fadeInTop = AnimationUtils.loadAnimation(this, com.gartetor.scholarship.R.anim.slide_alpha_in_top);
		if (fadeOutTop == null)
			fadeOutTop = AnimationUtils.loadAnimation(this, com.gartetor.scholarship.R.anim.slide_alpha_out_top);

		if (headerView.getVisibility() == View.VISIBLE) {
			headerView.startAnimation(fadeOutTop);
			headerView.setVisibility(View.GONE);
		} else {
			headerView.startAnimation(fadeInTop);
			headerView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Field initializers run at construction, before onCreate, so this listener exists when
	 * initViews registers it.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new AlbumPageChangeListener2(this);

	class GalleryPagerAdapter extends FragmentStatePagerAdapter {
		final AlbumGalleryActivity activity = AlbumGalleryActivity.this;
		private List<ImageItem> images;
		private FragmentManager fragmentManager;

		public GalleryPagerAdapter(FragmentManager fm, List<ImageItem> images) {
			super(fm);
			this.images = images;
			this.fragmentManager = fm;
		}

		@Override
		public int getCount() {
			return images == null ? 0 : images.size();
		}

		@Override
		public Fragment getItem(int position) {
			PhotoPreviewFragment fragment = PhotoPreviewFragment.newInstance(resolveImageUrl(position));
			fragment.setListener(new AlbumGalleryListener(this));
			return fragment;
		}

		public void finishGallery() {
			AlbumGalleryActivity.this.finishWithResult();
			AlbumGalleryActivity.this.finish();
		}

		private String resolveImageUrl(int position) {
			String imageUrl;
			ImageItem item = images.get(position);
			if (item.isFromServer()) {
				imageUrl = CachePaths.getImagePath(item.getImgUrl());
				if (!StringUtils2.isEmpty(imageUrl)) {
					File localImage = new File(imageUrl);
					if (!localImage.exists()) {
						imageUrl = item.getImgUrl();
					} else {
						imageUrl = "file://" + imageUrl;
					}
				}
			} else {
				imageUrl = "file://" + item.getImagePath();
			}
			return imageUrl;
		}
		
		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE for preview fragments makes notifyDataSetChanged discard and
			// recreate the pages, so after a delete no page keeps showing a removed image.
			if (object.getClass().getName().equals(PhotoPreviewFragment.class.getName())) {
			    return POSITION_NONE;
			}
			
		    return super.getItemPosition(object);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
		}
		// Returns true for every key code, so the activity consumes all key-down events, not only
		// back.
		return true;
	}

	final void finishWithResult() {
		Intent intent = new Intent();
		// The list is returned only after a deletion; otherwise the caller gets RESULT_CANCELED
		// with no data.
		if (changed) {
			intent.putExtra("selectedBmp", (Serializable) selectedImages);
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
	
	@Override
	public void onBeforeFinish() {
		finishWithResult();
	}
}
