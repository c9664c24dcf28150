/*
 * Full-screen preview pager over album images in which the user checks images into a selection
 * capped at a maximum, can flag them for original-size upload, and returns the selection. initData
 * reads the intent and copies the selected list. It then either builds the pager directly from a
 * passed list, or first loads a folder's images through a loader whose callback builds it. The
 * choose box, OK button and back label follow selectedImages through updateCheckState and
 * updateOkButton. Every exit goes through finishWithResult, which reports RESULT_OK and uses
 * backType to tell the caller whether the user confirmed or cancelled.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.common.ImageItem;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlbumPreviewActivity extends SwipeBackActivity implements View.OnClickListener {
	public static final int BACK_TYPE_CANCEL = 0;
	public static final int BACK_TYPE_OK = 1;
	/**
	 * Single loader slot, destroyed before each start and after each result so every load runs
	 * fresh.
	 */
	private static final int LOADER_ID = 43536;

	/**
	 * Images shown in the pager; the adapter holds this same list, so refilling it and rebuilding
	 * the pager changes the pages.
	 */
	private List<ImageItem> showImages = new ArrayList<ImageItem>();
	ImageViewPager viewPager;
	private PreviewPagerAdapter pagerAdapter;
	private Button backButton;
	private View bottomLayout;
	private TextView titleView;
	private CheckBox chooseCheckBox;
	private View okLayout;
	private TextView ok;
	CheckBox originalCheckBox;
	private View titleBar;
	private int currentPosition;
	private Animation fadeInTop = null;
	private Animation fadeOutTop = null;
	private Animation fadeInBottom = null;
	private Animation fadeOutBottom = null;
	/**
	 * A copy of the caller's selection; changes here reach the caller only through the result
	 * intent.
	 */
	ArrayList<ImageItem> selectedImages = new ArrayList<ImageItem>();
	int currentIndex = 0;
	/**
	 * Set on any tap of the choose box, even a rejected one, and decides whether the selection is
	 * sent back.
	 */
	boolean chooseChanged = false;
	private String imgFolderId;
	/**
	 * Selection cap, 9 when the intent has no "imgChooseMax".
	 */
	private int maxCount;
	/**是否可以选择原图,0:不能;1:可以 */
	private int canChooseOriginal;
	/**是否勾选原图*/
	boolean originalChecked;
	private LoaderManager loaderManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_gallery_preview);

		initViews();
		initData();
	}

	private void initViews() {
		titleBar = findViewById(com.gartetor.core.R.id.viewTitleBar);		
        bottomLayout = findViewById(R.id.bottom_layout);
		backButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
		viewPager = (ImageViewPager) findViewById(R.id.vpGallery);
		viewPager.addOnPageChangeListener(pageChangeListener);
        chooseCheckBox = (CheckBox) findViewById(R.id.cbChoose);
        okLayout = findViewById(R.id.rlBtnOk);
        ok = (TextView) findViewById(com.gartetor.core.R.id.btnRight);
        originalCheckBox = (CheckBox)findViewById(R.id.cbOriginalImg);

		backButton.setOnClickListener(this);
        okLayout.setOnClickListener(this);
        chooseCheckBox.setOnClickListener(this);
        originalCheckBox.setOnClickListener(new AlbumOriginalCheckListener(this));
	}
	
	private void initData() {
		loaderManager = getSupportLoaderManager();
		Intent intent = getIntent();
		currentPosition = intent.getIntExtra("position", 0);
		// currentIndex is the page the choose box acts on; it starts at the requested page.
		currentIndex = currentPosition;
		boolean loadImgsFromDB = intent.getBooleanExtra("isLoadImgsFromDB", false);
		if (loadImgsFromDB) {
			imgFolderId = intent.getStringExtra("imgFolderId");
		} else {
			List<ImageItem> showImgList = (List<ImageItem>) intent.getSerializableExtra("showImgList");
			if (showImgList != null && !showImgList.isEmpty()) {
				showImages.addAll(showImgList);
			}
		}
		
		List<ImageItem> selectedImgs = (List<ImageItem>) intent.getSerializableExtra("selectedBmp");
		if (selectedImgs != null && !selectedImgs.isEmpty()) {
			selectedImages.addAll(selectedImgs);
		}
		// Read before the pager is built so the cap is known before any choose tap.
		maxCount = intent.getIntExtra("imgChooseMax", 9);
        // From a folder, the pager is built later, when the loader delivers its result; otherwise
        // it is built right away from the passed list.
        if(loadImgsFromDB){
            loadFolderImages();
        }else {
            initPager();
        }
		
		canChooseOriginal = intent.getIntExtra("canChooseOriginalImg", 0);
		if (1 == canChooseOriginal) { // 显示原图复选框
			// Pre-checks the original box if any selected image is already flagged. The loop stops
			// at the first flagged item, so flags false, true, false leave originalChecked true.
			if (selectedImages != null && !selectedImages.isEmpty()) {
				for (ImageItem item : selectedImages) {
					originalChecked = item.isUploadOriginal();
					if (originalChecked) {
						break;
					}
				}
				
			}
			originalCheckBox.setChecked(originalChecked);
			originalCheckBox.setVisibility(View.VISIBLE);	
		}
	}

    public void initPager() {
        // Clamps the start page into the list, e.g. position 12 with 10 images becomes 9.
        if (currentPosition < 0) {
            currentPosition = 0;
        } else if (currentPosition > (showImages.size() - 1)) {
            currentPosition = showImages.size() - 1;
        }

        pagerAdapter = new PreviewPagerAdapter(getSupportFragmentManager(), showImages);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.ui_10_dip));
        viewPager.setCurrentItem(currentPosition);
        
        if (currentPosition == 0) { // 只有在页码为0时才不会触发onPageSelected
            currentIndex = 0;
            updateCheckState(0);
            updateOkButton();
        }
    }

	private void loadFolderImages() {
		// initLoader reuses an existing loader with the same id and redelivers its old data, so
		// the old one is destroyed first to force a new load.
		loaderManager.destroyLoader(LOADER_ID);
		loaderManager.initLoader(LOADER_ID, null, new ImageLoaderCallbacks(this, imgFolderId));		
	}
	
	/**
	 * Bridges the loader and the activity: it builds a DataLoader whose loading goes through
	 * BucketImageLoadListener, and on completion refills showImages and builds the pager.
	 */
	public class ImageLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {
		final AlbumPreviewActivity outer = AlbumPreviewActivity.this;
		Activity activity;
		String folderId;
		
		private ImageLoaderCallbacks(Activity activity, String folderId) {
			this.activity = activity;
			this.folderId = folderId;
		}
		
		@Override
		public Loader<Result> onCreateLoader(int id, Bundle args) {
			DataLoader loader = new DataLoader(activity, null);
			loader.setOnLoadingListener(new BucketImageLoadListener(this));
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<Result> loader, Result data) {
			onDataLoaded(loader, data);			
		}

		@Override
		public void onLoaderReset(Loader<Result> loader) {
		}
		
		public void onDataLoaded(Loader<Result> loader, Result result) {
			// Destroyed right away so this result is handled once and the next load starts fresh.
			loaderManager.destroyLoader(LOADER_ID);
			
			List<ImageItem> list = (List<ImageItem>) result.getData();
			// A null or empty list keeps the current showImages, but the pager is still built.
			if (list != null && !list.isEmpty()) {
				showImages.clear();
				showImages.addAll(list);
			}
			
			initPager();
		}
	}

	void sortByTime(List<ImageItem> wrapImageList) {
		// Sorts the list in place with AlbumTokenTimeComparator, which is given this activity.
		Collections.sort(wrapImageList, new AlbumTokenTimeComparator(this));
	}
	
	void updateCheckState(final int position) {
		ImageItem item = showImages.get(position);
		// Matches either an equal ImageItem or a selected item with the same image path, so an
		// image selected as a different object still shows as checked; position must be a valid
		// index.
		if (selectedImages.contains(item) || findSelectedByPath(item.getImagePath()) != null) {
			chooseCheckBox.setChecked(true);
		} else {
			chooseCheckBox.setChecked(false);
		}
	}
	
	/**
	 * Returns the first selected item whose image path equals path, or null; path must be non-null
	 * because equals is called on it.
	 */
	private ImageItem findSelectedByPath(String path) {
		for (ImageItem item : selectedImages) {
			if (path.equals(item.getImagePath())) {
				return item;
			}
		}
		
		return null;
	}

	final void updateOkButton() {
		// With 3 selected, OK reads "确定(3)" and the back button reads "已选择3张图片". With none, the OK
		// area is grey, unclickable and hidden, and the back label is cleared.
		int selected = selectedImages.size();
		if (selected > 0) {
			ok.setText("确定(" + selected + ")");
			ok.setTextColor(Color.WHITE);
			okLayout.setClickable(true);
			okLayout.setBackgroundResource(R.drawable.bg_rect_0099ff);
			okLayout.setVisibility(View.VISIBLE);
			backButton.setText("已选择" + selected + "张图片");
		} else {
			ok.setText("确定");
			backButton.setText("");
			okLayout.setClickable(false);
			okLayout.setBackgroundResource(R.drawable.bg_rect_e9ebec);
			ok.setTextColor(getResources().getColor(R.color.gray_999999));
			okLayout.setVisibility(View.GONE);
		}
	}

	public void toggleTitleBar() {
		if (fadeInTop == null) {
			fadeInTop = AnimationUtils.loadAnimation(this, com.gartetor.scholarship.R.anim.slide_alpha_in_top);
		}
		if (fadeOutTop == null) {
			fadeOutTop = AnimationUtils.loadAnimation(this, com.gartetor.scholarship.R.anim.slide_alpha_out_top);
		}
		if (fadeInBottom == null) {
			fadeInBottom = AnimationUtils.loadAnimation(this, com.gartetor.scholarship.R.anim.slide_alpha_in_bottom);
		}
		if (fadeOutBottom == null) {
			fadeOutBottom = AnimationUtils.loadAnimation(this, com.gartetor.scholarship.R.anim.slide_alpha_out_bottom);
		}

		// The title bar and the bottom bar each flip from their own current visibility, so they
		// move together only while they start in the same state.
		if (titleBar.getVisibility() == View.VISIBLE) {
			titleBar.startAnimation(fadeOutTop);
			titleBar.setVisibility(View.GONE);
		} else {
			titleBar.startAnimation(fadeInTop);
			titleBar.setVisibility(View.VISIBLE);
		}
		
		if (bottomLayout.getVisibility() == View.VISIBLE) {
			bottomLayout.startAnimation(fadeOutBottom);
			bottomLayout.setVisibility(View.GONE);
		} else {
			bottomLayout.startAnimation(fadeInBottom);
			bottomLayout.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * 原图复选框显示当前图片大小
	 */
	final void showOriginalSize(int position) {
		// Does nothing when the item has no image path, leaving the previous label.
		ImageItem item = pagerAdapter.getItemAt(position);
		if (item != null && !StringUtils3.isEmpty(item.getImagePath())) {
			// Integer division truncates to whole kilobytes: 1,536,000 bytes gives 1500k and a
			// 900-byte file gives 0k. File.length returns 0 for a file that does not exist.
			long sizeKb = new File(item.getImagePath()).length() / 1024L;
			originalCheckBox.setText(getString(R.string.original_img) + "(" + sizeKb + "k)");
		}
	}

	final void resetOriginalText() {
		// Drops the size suffix added by showOriginalSize.
		originalCheckBox.setText(R.string.original_img);
	}

	/**
	 * Same page handling as the gallery adapter: resolveImageUrl prefers a cached file for server
	 * images, and getItemPosition makes notifyDataSetChanged rebuild the preview pages.
	 */
	class PreviewPagerAdapter extends FragmentStatePagerAdapter {
		final AlbumPreviewActivity outer = AlbumPreviewActivity.this;
		private List<ImageItem> images;
		FragmentManager fragmentManager;

		public PreviewPagerAdapter(FragmentManager fm, List<ImageItem> images) {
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
			fragment.setListener(new AlbumPreviewCallback(this));
			return fragment;
		}
		
		private String resolveImageUrl(int position) {
			String imageUrl;
			if (images.get(position).isFromServer()) {
				imageUrl = CachePaths.getImagePath(images.get(position).getImgUrl());
				if (!StringUtils2.isEmpty(imageUrl)) {
					File localImage = new File(imageUrl);
					if (!localImage.exists()) {
						imageUrl = images.get(position).getImgUrl();
					} else {
						imageUrl = "file://" + imageUrl;
					}
				}
			} else {
				imageUrl = "file://" + images.get(position).getImagePath();
			}
			return imageUrl;
		}

		@Override
		public int getItemPosition(Object object) {
            if (object.getClass().getName().equals(PhotoPreviewFragment.class.getName())) {
                return POSITION_NONE;
            }

            return super.getItemPosition(object);
        }
		
		/**
		 * No bounds check; position must lie within the list.
		 */
		public ImageItem getItemAt(int position) {
			return images.get(position);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finishWithResult(BACK_TYPE_CANCEL);
		} else if (v == okLayout) {
			finishWithResult(BACK_TYPE_OK);
		} else if (v == chooseCheckBox) {
			// Marked before the cap check, so even a rejected check makes finishWithResult send
			// the selection.
			chooseChanged = true;
			if (chooseCheckBox.isChecked()) {
				// At the cap the tap is undone: with maxCount 9 and 9 selected, checking a tenth
				// image unchecks the box and shows the cap in a toast.
				if (selectedImages.size() >= maxCount) {
					chooseCheckBox.setChecked(false);
					ToastUtils.showToast(this, String.format(getString(R.string.choose_pic_max_count), maxCount));
				} else {
					ImageItem item = showImages.get(currentIndex);
					// The item takes the current original-image choice at the moment it is added.
					item.setUploadOriginal(originalChecked);
					selectedImages.add(item);						
				}
			} else {
				// Unchecking removes the equal item if present, otherwise the selected item that
				// shares its image path. This is the same match updateCheckState uses to show the
				// box as checked.
				if (selectedImages.contains(showImages.get(currentIndex))) {
					selectedImages.remove(showImages.get(currentIndex));
				} else {
					ImageItem item = findSelectedByPath(showImages.get(currentIndex).getImagePath());
					if (item != null) {
						selectedImages.remove(item);
					}
				}
			}
			updateOkButton();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult(BACK_TYPE_CANCEL);
		}
		// Returns true for every key, consuming all key-down events.
		return true;
	}

	private void finishWithResult(int backType) {
		Intent intent = new Intent();
		// selectedImages is sent only after a choose tap, so a missing "selectedImages" extra
		// means no change.
		if (chooseChanged) {
			intent.putExtra("selectedImages", selectedImages);
		}
		intent.putExtra("backType", backType);
		// RESULT_OK is set even on cancel; backType carries BACK_TYPE_CANCEL or BACK_TYPE_OK.
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * Field initializers run at construction, so this listener exists before initViews adds it to
	 * the pager.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new AlbumPageChangeListener(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
