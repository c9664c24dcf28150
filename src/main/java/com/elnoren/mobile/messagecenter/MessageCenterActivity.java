/*
 * Shows message categories as a row of tab indicators over a ViewPager with one
 * MessageCenterFragment per category. onCreate builds the views, shows any categories cached for
 * the user's unit in MessageDao, then starts a CategoryFetchTask thread whose results arrive on
 * CategoryHandler. The handler rebuilds the tabs and rewrites the cache when the fetched list is
 * new or differs from what is shown. A rebuild clears everything in resetViews and fills the
 * scroll row in buildIndicators. A posted LayoutIndicatorsTask then measures the indicators, picks
 * either the scroll row or an evenly weighted second row, and creates the fragments and pager
 * adapter. indicatorViews, indicatorTexts and indicatorWidths are index-aligned with categories
 * and with the pager positions.
 */
package com.elnoren.mobile.messagecenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.BaseActivity3;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends BaseActivity3 implements OnClickListener {
	private static final String TAG = MessageCenterActivity.class.getSimpleName();

	private LayoutInflater inflater;

	/**
	 * Used when the indicators do not fit side by side; layoutIndicators shows either this or
	 * indicatorLayout2.
	 */
	private HorizontalScrollView indicatorScroll;
	private LinearLayout indicatorLayout;
	private LinearLayout indicatorLayout2;
	private View loadingView;
	private View refreshView;
	private ViewPager viewPager;

	/**
	 * The categories currently shown; position i here matches indicator i, fragment i and pager
	 * page i.
	 */
	private List<MessageCategory> categories;
	private List<View> indicatorViews;
	private List<TextView> indicatorTexts;
	private List<Fragment> fragments;
	/**
	 * Measured pixel widths per indicator, filled in layoutIndicators and used by
	 * PageChangeListener to compute scroll offsets.
	 */
	private List<Integer> indicatorWidths;

	private MessageDao dataStore;
	/**
	 * Package-private so CategoryFetchTask can post results from its thread.
	 */
	Handler handler;
	private ImageView doneButton;
	private PopupWindow loadingPopup;
	/**
	 * The current user's unit; categories are cached and replaced per unit, and each fetched
	 * category is tagged with it.
	 */
	String unitId;
	private int scrollViewWidth = 0;
	/**
	 * The last selected page; PageChangeListener compares the new page with it to choose the
	 * scroll direction.
	 */
	private int currentPage = 0;
	/**
	 * Bumped by each new CategoryPagerAdapter, so its item ids differ from those of the previous
	 * adapter.
	 */
	private int adapterGeneration = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center);

		handler = new CategoryHandler();
		unitId = SessionManager.getInstance(this).getCurrentUser().getUnitId();
		dataStore = new MessageDao(this);
		inflater = LayoutInflater.from(this);
		this.categories = new ArrayList<MessageCategory>();
		this.indicatorViews = new ArrayList<View>();
		this.indicatorTexts = new ArrayList<TextView>();
		this.indicatorWidths = new ArrayList<Integer>();
		this.fragments = new ArrayList<Fragment>();
		initViews();
		// Cache first so categories appear at once; the server fetch then runs and the handler
		// decides whether the cached set must be replaced.
		loadCategoriesFromCache();
		loadCategoriesFromServer();
	}

	private void initViews() {
		TextView tvTitle = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
		tvTitle.setText(R.string.setting_message_center);

		doneButton = (ImageView) findViewById(com.gartetor.core.R.id.btnDone);
		doneButton.setVisibility(View.GONE);
		doneButton.setOnClickListener(new BackClickListener(this));

		indicatorScroll = (HorizontalScrollView) findViewById(R.id.hsvIndicator);
		indicatorLayout = (LinearLayout) findViewById(R.id.llIndication);
		indicatorLayout2 = (LinearLayout) findViewById(R.id.llIndication2);
		loadingView = findViewById(io.vov.vitamio.R.id.pbLoading);
		refreshView = findViewById(R.id.refresh);
		refreshView.setOnClickListener(new RefreshClickListener(this));
		viewPager = (ViewPager) findViewById(R.id.vpMessage);
		Button btnBack = (Button) findViewById(com.gartetor.core.R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
	}

	/**
	 * Each call creates a new popup and overwrites loadingPopup, so dismissLoadingPopup reaches
	 * only the most recent one.
	 */
	public void showLoadingPopup() {
		View contentView = inflater.inflate(io.vov.vitamio.R.layout.wait_circle_bar_with_text, null);
		TextView tvMessage = (TextView) contentView.findViewById(io.vov.vitamio.R.id.tvLoading);
		tvMessage.setText(com.elnoren.email.R.string.loading);
		loadingPopup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		loadingPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(io.vov.vitamio.R.color.transparent)));
		loadingPopup.setOutsideTouchable(true);
		loadingPopup.showAtLocation((View) findViewById(R.id.parent), Gravity.CENTER, 0, 0);
		WindowTracker.getInstance().onPopupShown(loadingPopup);
	}
	
	public void dismissLoadingPopup() {
		if (loadingPopup != null && loadingPopup.isShowing()) {			
			loadingPopup.dismiss();
		}
	}
	
	/**
	 * True when no popup was ever created or the last one is no longer showing.
	 */
	public boolean isLoadingPopupHidden() {
		return loadingPopup == null || !loadingPopup.isShowing();
	}

	private void loadCategoriesFromCache() {
		List<MessageCategory> caties = dataStore.queryCategoriesByUnit(unitId);
		// A null or empty cache result leaves the screen untouched, so the server fetch decides
		// what to show.
		if (caties != null && !caties.isEmpty()) {
			categories.clear();
			categories.addAll(caties);
			setupCategories();
		}
	}

	/**
	 * Also the retry path from RefreshClickListener: it hides the retry view, shows the spinner
	 * only when nothing is displayed, and starts another fetch thread.
	 */
	final void loadCategoriesFromServer() {
		refreshView.setVisibility(View.GONE);
		if (categories == null || categories.isEmpty()) {
			loadingView.setVisibility(View.VISIBLE);
		}
		new Thread(new CategoryFetchTask(this)).start();
	}

	@SuppressLint("HandlerLeak")
	private class CategoryHandler extends Handler {
		public static final int MSG_CATEGORIES = 1;
		public static final int MSG_ERROR = 2;

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CATEGORIES:
				synchronized (MessageCenterActivity.this) {
					loadingView.setVisibility(View.GONE);
					List<MessageCategory> newCategories = (List<MessageCategory>) msg.obj;
					// An empty fetched list keeps whatever is shown, including cached tabs,
					// instead of clearing them.
					if (newCategories == null || newCategories.isEmpty()) {
						break;
					}
					// First data with nothing shown: display it and store each category.
					if (categories.isEmpty()) {
						categories.addAll(newCategories);
						setupCategories();
						for (MessageCategory cate : categories) {
							dataStore.insertCategory(cate);
						}
					} else if (categories.size() == newCategories.size()) {
						boolean same = true;
						for (int index = 0; index < categories.size(); ++index) {
							MessageCategory oldCat = categories.get(index);
							MessageCategory newCat = newCategories.get(index);
							if (!isSameCategory(oldCat, newCat)) {
								same = false;
								break;
							}
						}
						if (same) {
							break;
						}
						// The unit's cache is deleted before inserting, so no stale rows remain
						// alongside the new ones.
						dataStore.deleteCategoriesByUnit(unitId);
						for (MessageCategory cate : newCategories) {
							dataStore.insertCategory(cate);
						}
						for (int i = 0; i < categories.size(); ++i) {
							MessageCategory cat1 = categories.get(i);
							boolean keep = false;
							for (int j = 0; j < newCategories.size(); ++j) {
								MessageCategory newCate = newCategories.get(j);
								if (cat1.getId() == newCate.getId()) {
									keep = true;
									break;
								}
							}
							if (!keep) {
							}
						}
						categories.clear();
						categories.addAll(newCategories);
						setupCategories();
					} else {
						// A different count always replaces both the cache and the tabs.
						dataStore.deleteCategoriesByUnit(unitId);
						for (MessageCategory cate : newCategories) {
							dataStore.insertCategory(cate);
						}
						categories.clear();
						categories.addAll(newCategories);
						setupCategories();
					}
				}
				break;

			case MSG_ERROR:
				// An error hides the spinner; the toast and retry view appear only when no
				// categories are displayed, so a failed refresh over cached data stays silent.
				loadingView.setVisibility(View.GONE);
				if (categories == null || categories.isEmpty()) {
					if (msg.obj != null) {
						Toast.makeText(MessageCenterActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
					}
					refreshView.setVisibility(View.VISIBLE);
				}
				break;

			}
		}
	}

	/**
	 * Equal when id, name and needLogin all match; the page counters and unit are not compared.
	 */
	private boolean isSameCategory(MessageCategory cat1, MessageCategory cat2) {
		return cat1.getId() == cat2.getId() && cat1.getName().equals(cat2.getName()) && cat1.getNeedLogin() == cat2.getNeedLogin();
	}

	/**
	 * resetViews clears everything first, so an empty list leaves no tabs and an empty pager.
	 * Layout runs as a later handler message, after the views added here.
	 */
	private void setupCategories() {
		resetViews();
		if (categories == null || categories.isEmpty()) {
			return;
		}
		buildIndicators(indicatorLayout);
		handler.post(new LayoutIndicatorsTask(this));
	}

	/**
	 * Clears both rows first, so each indicator sits in only one parent, and refills the indicator
	 * lists, so views made for the other row are dropped; index 0 starts selected.
	 */
	private void buildIndicators(LinearLayout parentLayout) {
		indicatorLayout.removeAllViews();
		indicatorLayout2.removeAllViews();
		indicatorViews.clear();
		indicatorTexts.clear();
		for (int i = 0; i < categories.size(); ++i) {
			MessageCategory cate = categories.get(i);
			View indicatorView = inflater.inflate(R.layout.message_center_indicator, null);
			TextView tvIndicator = (TextView) indicatorView.findViewById(R.id.tvIndicator);
			if (i == 0) {
				indicatorView.setBackgroundResource(R.drawable.bg_message_center_category_selector);
				tvIndicator.setTextAppearance(this, R.style.message_center_indicator_selected);
			}
			tvIndicator.setText(cate.getName());
			indicatorViews.add(indicatorView);
			indicatorTexts.add(tvIndicator);
			indicatorView.setOnClickListener(new IndicatorClickListener(i));
			parentLayout.addView(indicatorView);
		}
		parentLayout.postInvalidate();
	}

	final void layoutIndicators() {
		indicatorWidths.clear();
		scrollViewWidth = indicatorScroll.getWidth();
		// indicatorViews is non-empty here because setupCategories returns before posting for an
		// empty list. The ceiling of the even share: e.g. a 1080-pixel row with 4 categories gives
		// 270, and with 7 gives 155.
		int averageWidth = (int) Math.ceil((double) scrollViewWidth / indicatorViews.size());
		int maxIndicatorWidth = 0;
		for (View indicatorView : indicatorViews) {
			maxIndicatorWidth = Math.max(maxIndicatorWidth, indicatorView.getWidth());
			indicatorWidths.add(indicatorView.getWidth());
		}
		int totalIndicatorWidths = maxIndicatorWidth * indicatorViews.size();
		// Scroll when the widest tab exceeds the even share, or when all tabs at that width
		// overflow; e.g. widths 200, 260 and 240 in 1080 fit (max 260 is at most 360, total 780),
		// so the weighted row is used.
		if (maxIndicatorWidth > averageWidth || totalIndicatorWidths > indicatorScroll.getWidth()) {
			indicatorLayout2.setVisibility(View.GONE);
			indicatorScroll.setVisibility(View.VISIBLE);
			indicatorScroll.invalidate();
		} else {
			indicatorScroll.setVisibility(View.GONE);
			indicatorLayout2.setWeightSum(indicatorViews.size());
			// buildIndicators makes fresh views for the second row, so the weights go on those,
			// while indicatorWidths keep the widths measured from the scroll row.
			buildIndicators(indicatorLayout2);
			for (View indicatorView : indicatorViews) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
				// Width 0 with weight 1, out of a weight sum equal to the count, gives every tab
				// an equal share.
				params.width = 0;
				params.weight = 1;
				indicatorView.setLayoutParams(params);
			}
			indicatorLayout2.setVisibility(View.VISIBLE);
			indicatorLayout2.invalidate();
		}
		// Fragments are built only after the layout decision, so pages exist only once indicators
		// are placed.
		setupFragments();
	}

	private void setupFragments() {
		// Selection restarts at page 0, matching the first indicator that buildIndicators marked
		// selected.
		currentPage = 0;
		fragments.clear();
		for (int i = 0; i < indicatorViews.size(); ++i) {
			MessageCenterFragment fragment = new MessageCenterFragment();
			Bundle extras = new Bundle();
			extras.putSerializable("category", categories.get(i));
			fragment.setArguments(extras);
			fragments.add(fragment);
		}
		viewPager.setAdapter(new CategoryPagerAdapter(getSupportFragmentManager(), fragments));
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}

	/**
	 * The null checks let this run whatever the init state; swapping in an adapter over the
	 * emptied fragment list makes the pager drop old pages before new ones are built.
	 */
	private void resetViews() {
		if (indicatorLayout != null) {
			indicatorLayout.removeAllViews();
		}
		if (indicatorLayout2 != null) {
			indicatorLayout2.removeAllViews();
		}
		if (indicatorViews != null) {
			indicatorViews.clear();
		}
		if (indicatorTexts != null) {
			indicatorTexts.clear();
		}
		if (indicatorWidths != null) {
			indicatorWidths.clear();
		}
		if (fragments != null) {
			fragments.clear();
			if (viewPager != null) {
				viewPager.setAdapter(new CategoryPagerAdapter(getSupportFragmentManager(), fragments));
			}
		}
		currentPage = 0;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == com.gartetor.core.R.id.btnBack) {
			finish();
			this.overridePendingTransition(io.vov.vitamio.R.anim.scale_in_left, io.vov.vitamio.R.anim.slide_out_right);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class IndicatorClickListener implements OnClickListener {
		private int position;

		IndicatorClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(position, true);
		}
	}

	private class PageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Positions without an indicator are ignored.
			if (position < 0 || position >= indicatorViews.size()) {
				return;
			}
			// If layoutIndicators has not filled the widths yet, the current indicator views are
			// measured here instead.
			if (indicatorWidths == null || indicatorWidths.isEmpty()) {
				scrollViewWidth = indicatorScroll.getWidth();
				indicatorWidths = new ArrayList<Integer>();
				for (int i = 0; i < indicatorViews.size(); ++i) {
					indicatorWidths.add(indicatorViews.get(i).getWidth());
				}
			}
			// Moving right: the row scrolls so the selected tab plus half of the next one reaches
			// the right edge; e.g. with five 300-pixel tabs in a 1080 row, page 3 gives 1200 + 150
			// = 1350, so it scrolls to 270.
			if (position > currentPage) {
				int offset = 0;
				for (int i = 0; i <= position; ++i) {
					offset += indicatorWidths.get(i);
				}
				if (position < indicatorViews.size() - 1) {
					offset += indicatorWidths.get(position + 1) / 2;
				}
				if (offset > scrollViewWidth) {
					indicatorScroll.smoothScrollTo(offset - scrollViewWidth, 0);
				}
			} else {
				// Moving left or reselecting: the row scrolls so the selected tab's left edge,
				// less half the previous tab, sits at the left; e.g. page 2 with 300-pixel tabs
				// gives 600 - 150 = 450. Offsets at or past the row width leave it where it is.
				int offset = 0;
				for (int i = 0; i < position; ++i) {
					offset += indicatorWidths.get(i);
				}
				if (position > 0) {
					offset -= indicatorWidths.get(position - 1) / 2;
				}
				if (offset < scrollViewWidth) {
					indicatorScroll.smoothScrollTo(offset, 0);
				}
			}
			// Every indicator is reset to the normal style and then the selected one is restyled,
			// so exactly one appears selected.
			for (int i = 0; i < indicatorViews.size(); ++i) {
				indicatorViews.get(i).setBackgroundResource(R.drawable.bg_message_center_category_normal);
				indicatorTexts.get(i).setTextAppearance(MessageCenterActivity.this, R.style.message_center_indicator_default);
			}
			indicatorViews.get(position).setBackgroundResource(R.drawable.bg_message_center_category_selector);
			indicatorTexts.get(position).setTextAppearance(MessageCenterActivity.this, R.style.message_center_indicator_selected);
			currentPage = position;
		}

	}

	/**
	 * Serves the activity's shared fragment list by position, so clearing that list changes what
	 * this adapter reports.
	 */
	private class CategoryPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments;
		private final int generation;

		public CategoryPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
			this.generation = ++adapterGeneration;
		}

		@Override
		public long getItemId(int position) {
			// Each adapter gets its own ids, so pages from an earlier adapter are not reattached.
			return ((long) generation << 32) | position;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

}
