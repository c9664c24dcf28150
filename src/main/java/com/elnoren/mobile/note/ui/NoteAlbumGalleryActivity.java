/*
 * Shows the note images from the intent in a swipeable full-screen pager, with a "current/total"
 * counter and an optional delete button. Deleting asks for confirmation first; the confirm
 * listener then calls deleteCurrentImage, which edits the shared image list and rebuilds the
 * pages. Every exit, whether back, the back text, a swipe or a delete of the last image, goes
 * through finishWithResult. That method returns the edited list only if something was deleted. A
 * tap on a photo or on the header goes to listener classes that get this activity or the adapter.
 */
package com.elnoren.mobile.note.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.group.ui.ImageViewPager;
import com.elnoren.mobile.group.ui.SwipeBackActivity;
import com.elnoren.mobile.group.widget.PhotoView;
import com.elnoren.mobile.note.NoteImage;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.Serializable;
import java.util.List;

public class NoteAlbumGalleryActivity extends SwipeBackActivity implements View.OnClickListener {
	/**
	 * The index that deleteCurrentImage removes from the list.
	 */
	int currentIndex = 0;
	private ImageViewPager viewPager;
	private ViewPager.OnPageChangeListener pageListener = new NoteAlbumPageChangeListener(this);
	/**
	 * Holds the same list object as images, so a removal here also changes the adapter's count.
	 */
	private NoteAlbumControls pagerAdapter;

	private TextView backView;
	private TextView countView;
	private Button deleteButton;
	private CheckBox selectCheckBox;

	private Intent intent;
	private int position;
	private View headView;

	private Animation inAnimation = null;
	private Animation outAnimation = null;
	private List<NoteImage> images;
	// false，未修改；true，修改
	private boolean modified = false;
	/**
	 * Total shown by the counter; deleteCurrentImage keeps it equal to images.size().
	 */
	private int imageCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_gallery);
		intent = getIntent();
		position = intent.getIntExtra("position", 0);
		// The caller's list arrives under "selectedBmp" and is sent back under the same key when
		// modified.
		images = (List<NoteImage>) intent.getSerializableExtra("selectedBmp");
		boolean showDelButton = intent.getBooleanExtra("showDelButton", true);
		imageCount = images.size();
		// Clamps the start page: with 5 images, 7 becomes 4 and -2 becomes 0. With an empty list
		// the result is -1.
		if (position < 0) {
			position = 0;
		} else if (position > imageCount - 1) {
			position = imageCount - 1;
		}
		initViews();
		setupPager();
		if (showDelButton)
			deleteButton.setVisibility(View.VISIBLE);
		else
			deleteButton.setVisibility(View.GONE);
	}

	private void initViews() {
		headView = findViewById(com.elnoren.reminder.R.id.headview);

		backView = (TextView) findViewById(R.id.gallery_back);
		countView = (TextView) findViewById(R.id.gallery_imgcount);
		deleteButton = (Button) findViewById(R.id.gallery_del);
		viewPager = (ImageViewPager) findViewById(R.id.vpGallery);

		viewPager.setOnPageChangeListener(pageListener);
		backView.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		headView.setOnClickListener(this);
	}

	private void setupPager() {
		pagerAdapter = new NoteAlbumControls(images);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setPageMargin(getResources().getDimensionPixelOffset(
				R.dimen.ui_10_dip));
		// The counter is set directly here for the first page, rather than left to a page change.
		viewPager.setCurrentItem(position);
		updateCounter(position);
	}

	@Override
	public void onClick(View v) {
		if (v == backView) {
			finishWithResult();
		} else if (v == deleteButton) {
			new CustomerDialog(this).setMessage(
					"删除图片后将无法恢复！\n确认删除？").setNegativeButton("取消",
					new NoteAlbumCancelListener(this)).setPositiveButton(
					"删除", new NoteAlbumConfirmListener(this)).show();
		}
	}

	// 删除当前显示的图片
	final void deleteCurrentImage() {
		// Deleting the last remaining image clears the list and leaves at once, returning the
		// now-empty list as modified.
		if (images.size() == 1) {
			images.clear();
			imageCount = 0;
			pagerAdapter.notifyDataSetChanged();
			modified = true;
			finishWithResult();
		} else {
			modified = true;
			imageCount--;
			images.remove(currentIndex);
			// Every page view is removed and, because getItemPosition returns POSITION_NONE,
			// rebuilt. For example, deleting the third of 3 images leaves the pager on index 1, so
			// the counter shows "2/2".
			viewPager.removeAllViews();// 删除当前页面视图
			pagerAdapter.notifyDataSetChanged();
			updateCounter(viewPager.getCurrentItem());
		}
	}

	/**
	 * Shows a 1-based position; for example, i = 0 with 4 images gives "1/4".
	 */
	final void updateCounter(int i) {
		countView.setText((i + 1) + "/" + imageCount);
	}

	/**
	 * Both animations are loaded on the first call and kept for later toggles.
	 */
	public void toggleHeader() {
		if (inAnimation == null)
			inAnimation = AnimationUtils.loadAnimation(this,
					com.gartetor.scholarship.R.anim.slide_alpha_in_top);
		if (outAnimation == null)
			outAnimation = AnimationUtils.loadAnimation(this,
					com.gartetor.scholarship.R.anim.slide_alpha_out_top);
		if (headView.getVisibility() == View.VISIBLE) {
			headView.startAnimation(outAnimation);
			headView.setVisibility(View.GONE);
		} else {
			headView.startAnimation(inAnimation);
			headView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// True is returned for every key, so keys other than back are consumed here as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
		}
		return true;
	}

	/**
	 * RESULT_OK with the list only after at least one deletion; otherwise RESULT_CANCELED with no
	 * data.
	 */
	private void finishWithResult() {
		Intent returnIntent = new Intent();
		if (modified) {
			returnIntent.putExtra("selectedBmp", (Serializable)images);
			setResult(RESULT_OK, returnIntent);
		} else{
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	@Override
	public void onBeforeFinish() {
		finishWithResult();
	}

	class NoteAlbumControls extends PagerAdapter {
		final NoteAlbumGalleryActivity activity = NoteAlbumGalleryActivity.this;
		private List<NoteImage> images;
		private ImageLoader imageLoader;
		private DisplayImageOptions displayOptions;

		public NoteAlbumControls(List<NoteImage> images) {
			this.images = images;
			imageLoader = ImageLoader.getInstance();
			initOptions();
		}

		private void initOptions() {
			displayOptions = new DisplayImageOptions.Builder()
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
					.cacheOnDisk(false).build();
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged rebuild every page, which
			// deleteCurrentImage relies on to drop the removed image.
			return POSITION_NONE;
		}

		public NoteImage getImage(int location) {
			return images.get(location);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(final ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(NoteAlbumGalleryActivity.this);
			photoView.setBackgroundColor(Color.TRANSPARENT);
			bindTapListeners(photoView);
			String imgUrl = "file://" + images.get(position).getLocalPath();
			imageLoader.displayImage(imgUrl, photoView, displayOptions);

			photoView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			((ImageViewPager) container).addView(photoView, 0);
			return photoView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public void bindTapListeners(PhotoView photoView) {
			// Both tap listeners get this adapter, not the activity.
			photoView.setOnPhotoTapListener(new NoteAlbumPhotoTapListener(this));
			photoView
					.setOnViewTapListener(new NoteAlbumPhotoOutsideTapListener(
							this));
		}
	}

}
