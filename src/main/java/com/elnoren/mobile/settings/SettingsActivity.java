/*
 * Settings screen that links to offline download, download settings, account binding and about
 * pages, and clears the cache on tap. It also toggles push messages and controls screen
 * brightness. The current style index is saved when the screen opens. On leaving through Back or
 * Done, finishWithResult compares it with DisplaySettings.styleIndex and reports RESULT_OK with
 * "isUpdate" only if the style changed. The brightness bar changes window brightness only while
 * the user drags it and saves the value when the drag ends. Every touch also passes through a
 * gesture detector and refreshes atTop from the scroll content's position.
 */
package com.elnoren.mobile.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.elnoren.core.BaseActivity2;
import com.elnoren.core.util.AppConfig;
import com.elnoren.core.util.BrightnessUtil;
import com.elnoren.dao.ShelfDao;
import com.elnoren.mobile.push.PushManager;
import com.elnoren.mobile.push.PushPrefs;
import com.elnoren.mobile.rss.dao.RssSiteStore;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.widget.RadioButtonCenter;
import com.elnoren.mobile.widget.SettingsItemView;
import com.gartetor.util.ActivityUtils;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.Logger2;
import com.gartetor.weibo.WeiboManagerActivity;
import com.google.inject.Inject;

public class SettingsActivity extends BaseActivity2 implements OnClickListener, OnSeekBarChangeListener {
	private final String TAG = SettingsActivity.class.getSimpleName();
	private TextView titleView;
	private ImageView doneButton;
	Context context;
	private ScrollView scrollView;
	/**
	 * True when the scroll content's top edge is at or below the bottom of the title view;
	 * recomputed on every touch in dispatchTouchEvent.
	 */
	boolean atTop = true;
	private GestureDetector gestureDetector;

	private SettingsItemView offlineDownloadItem;
	private SettingsItemView offlineSettingItem;
	private SettingsItemView cleanCacheItem;
	private SettingsItemView pushItem;
	private SettingsItemView accountBindItem;
	private SettingsItemView ratingItem;
	private SettingsItemView aboutItem;

	private SeekBar brightnessBar;
	/**
	 * Set only between onStartTrackingTouch and onStopTrackingTouch, so onProgressChanged reacts
	 * to user drags but not to setProgress calls from code.
	 */
	private boolean brightnessTracking = false;
	private TextView clearCacheProgress;
	private RadioGroup styleGroup;

	/**
	 * Entry i is the radio button for style i; layoutStyleButtons reads styleIds[i] for every i
	 * below DisplaySettings.getStyleCount(), so that count must not exceed six.
	 */
	final int[] styleIds = { R.id.rbBlueStyle, R.id.rbGreenStyle, R.id.rbYellowStyle, R.id.rbRedStyle, R.id.rbPurpleStyle, R.id.rbPinkStyle };
	/**
	 * Style index at creation time; finishWithResult compares it with the current index to tell
	 * the caller whether the style changed.
	 */
	private int initialStyle;

	public SubscriptionDao rssStore;
	public RssSiteStore rssDownloadStore;

	/**
	 * Clearing the cache calls this binder only when it is non-null; ActivityUtils.onClearCache
	 * runs either way.
	 */
	private ClearCacheService.ClearCacheBinder cacheCleaner;

	@Inject protected ShelfDao shelfDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		// Captured before any view is built, so it reflects the style in force when the screen
		// opened.
		initialStyle = DisplaySettings.styleIndex;
		setContentView(R.layout.activity_setting);
		initGestureDetector();
		initViews();
		// Posting to the style group defers the task until the view's queue runs, after the
		// current setup; layoutStyleButtons relies on styleGroup.getWidth(), which is still 0
		// before layout.
		styleGroup.post(new SettingsInitTask(this));
	}

	private void initViews() {
		titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
		titleView.setText(R.string.setting);

		doneButton = (ImageView) findViewById(R.id.btnDone);
		doneButton.setVisibility(View.GONE);
		doneButton.setOnClickListener(this);

		scrollView = (ScrollView) findViewById(R.id.svSetting);

		offlineDownloadItem = (SettingsItemView) findViewById(R.id.sivOfflineDownload);
		offlineDownloadItem.setTitle(R.string.offline_download);
		offlineDownloadItem.setRightArrowVisibility(View.VISIBLE);
		offlineDownloadItem.setOnClickListener(this);

		offlineSettingItem = (SettingsItemView) findViewById(R.id.sivOfflineDownloadSetting);
		offlineSettingItem.setTitle(R.string.offline_download_setting);
		offlineSettingItem.setRightArrowVisibility(View.VISIBLE);
		offlineSettingItem.setOnClickListener(this);

		cleanCacheItem = (SettingsItemView) findViewById(R.id.sivCleanCache);
		cleanCacheItem.setTitle(R.string.clear_cache);
		cleanCacheItem.setRightTitle("(0.00B)");
		cleanCacheItem.setRightTitleVisibility(View.VISIBLE);
		cleanCacheItem.setOnClickListener(this);

		pushItem = (SettingsItemView) findViewById(R.id.sivOpenPush);
		pushItem.setTitle(R.string.show_push_msg);
		pushItem.setSwitchVisibility(View.VISIBLE);
		pushItem.setSwitchCheckChangedListener(new PushSwitchListener());
		// The switch starts from the stored "accept_push_msg" preference, and PushSwitchListener
		// keeps that preference in sync.
		pushItem.setSwitchChecked(PushPrefs.getBoolean(context, "accept_push_msg"));

		accountBindItem = (SettingsItemView) findViewById(R.id.sivAccountBind);
		accountBindItem.setTitle(R.string.account_bind);
		accountBindItem.setRightArrowVisibility(View.VISIBLE);
		accountBindItem.setOnClickListener(this);

		ratingItem = (SettingsItemView) findViewById(R.id.sivRating);
		ratingItem.setTitle(R.string.go_rating);
		ratingItem.setRightArrowVisibility(View.VISIBLE);
		ratingItem.setOnClickListener(this);

		aboutItem = (SettingsItemView) findViewById(R.id.sivAbout);
		aboutItem.setTitle(R.string.about);
		aboutItem.setRightArrowVisibility(View.VISIBLE);
		aboutItem.setOnClickListener(this);
		brightnessBar = (SeekBar) findViewById(R.id.sbBrightness);
		brightnessBar.setOnSeekBarChangeListener(this);

		float f = AppConfig.getScreenBrightness(context);
		// A stored value of -1.0f falls back to the system brightness, scaled from 0 to 255 into 0
		// to 1: a system value of 204 gives 0.8, which sets progress 80 on a bar whose max is 100.
		if (f == -1.0f) {
			f = BrightnessUtil.fromSettings(context).getBrightness() / 255f;
		}
		brightnessBar.setProgress((int) (f * brightnessBar.getMax()));
		styleGroup = (RadioGroup) findViewById(R.id.rgSelectStyle);
		clearCacheProgress = (TextView) findViewById(R.id.tvClearCacheProgress);
	}

	final void layoutStyleButtons() {
		int width = styleGroup.getWidth();
		int count = styleGroup.getChildCount();
		// The free width is split evenly between the gaps, with each button counted as 24dp wide.
		// For example, a 600px group with six children and 48px buttons gives (600 - 288) / 5 =
		// 62.4, so each button after the first gets a 62px left margin.
		float interval = (width - DisplayUtils.dpToPx(this, 24) * count) / (count - 1f);
		for (int i = 0; i < DisplaySettings.getStyleCount(); i++) {
			RadioButtonCenter radio = (RadioButtonCenter) findViewById(styleIds[i]);
			radio.setCenterDrawable(getResources().getDrawable(R.drawable.btn_select_style));
			LayoutParams lp = (LayoutParams) radio.getLayoutParams();
			lp.leftMargin = i == 0 ? 0 : (int) interval;
			radio.setLayoutParams(lp);
			// Only the button that matches DisplaySettings.styleIndex ends up checked; all the
			// others are cleared explicitly.
			if (DisplaySettings.styleIndex == i) {
				radio.setChecked(true);
			} else {
				radio.setChecked(false);
			}
		}

		// The change listener is attached only after the setChecked calls above, so those calls do
		// not reach it.
		styleGroup.setOnCheckedChangeListener(new SettingsRadioListener(this));
	}

	private void initGestureDetector() {
		gestureDetector = new GestureDetector(this, new SettingsBackHandler(SettingsActivity.this, this));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector != null) {
			// The detector's result is ignored, so every event still goes through normal dispatch
			// below.
			gestureDetector.onTouchEvent(ev);
		}
		if (scrollView != null && scrollView.getChildAt(0) != null && titleView != null) {
			int scrollviewY[] = new int[2];
			scrollView.getChildAt(0).getLocationInWindow(scrollviewY);

			int[] titleViewY = new int[2];
			titleView.getLocationInWindow(titleViewY);

			int scrollviewHight = titleView.getHeight();

			int regionScrollY = titleViewY[1] + scrollviewHight;

			// For example, a title at y 50 with height 48 gives a boundary of 98. Content whose
			// top is at 98 counts as at the top; once scrolled up so its top is at 78, atTop
			// becomes false.
			if (scrollviewY[1] >= regionScrollY) {
				// 已经滑到顶部。
				atTop = true;
			} else {
				atTop = false;
			}

		}
		return super.dispatchTouchEvent(ev);
	}

	public void onBackPressed() {
		finishWithResult();
	}

	/**
	 * Without a style change no result is set explicitly; either way the activity finishes. Both
	 * Back and the Done button end up here.
	 */
	public void finishWithResult() {
		Intent intent = new Intent();
		if (initialStyle != DisplaySettings.styleIndex) {
			intent.putExtra("isUpdate", true);
			setResult(RESULT_OK, intent);

		}
		finish();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	public void onClick(View v) {
		if (v.getId() == R.id.sivOfflineDownload) {

			// 打开离线下载界面
			Intent intent = new Intent(this, RssDownloadActivity.class);
			startActivity(intent);
			overridePendingTransition(io.vov.vitamio.R.anim.slide_in_right, io.vov.vitamio.R.anim.scale_out_left);

		} else if (v.getId() == R.id.sivOfflineDownloadSetting) {
			openDownloadSettings();

		} else if (v.getId() == R.id.sivCleanCache) {
			// clear cache
			if (cacheCleaner != null) {
				cacheCleaner.clearSystemCache();
			}
			ActivityUtils.onClearCache(this);

		} else if (v.getId() == R.id.sivAccountBind) {

			// 打开账户绑定界面
			Intent intent = new Intent(this, WeiboManagerActivity.class);
			intent.putExtra("from", "SettingActivity");
			startActivity(intent);
			overridePendingTransition(io.vov.vitamio.R.anim.slide_in_right, io.vov.vitamio.R.anim.scale_out_left);
			ActivityUtils.onAccountBind(this);

		} else if (v.getId() == R.id.sivRating) {

		} else if (v.getId() == R.id.sivAbout) {
			Intent intent = new Intent(this, AboutSuperlibActivity.class);
			startActivity(intent);
			overridePendingTransition(io.vov.vitamio.R.anim.slide_in_right, io.vov.vitamio.R.anim.scale_out_left);
		} else if (v.getId() == R.id.btnDone) {
			finishWithResult();
		}
	}

	public void onContentChanged() {
		Logger2.debug(TAG, "onContentChanged!");
		super.onContentChanged();
	}

	public void openDownloadSettings() {
		Intent intent = new Intent(this, RssDownloadSettingsActivity.class);
		startActivity(intent);
		overridePendingTransition(io.vov.vitamio.R.anim.slide_in_right, io.vov.vitamio.R.anim.scale_out_left);
	}

	class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
			// The preference is written before bind or unbind, so the stored choice matches the
			// switch even if that call fails.
			PushPrefs.putBoolean(context, "accept_push_msg", isChecked);
			if (isChecked) {
				PushManager.getInstance().bindPush(context);
			} else {
				PushManager.getInstance().unbindPush(context);
			}
		}

	}

	protected void onPause() {
		super.onPause();
		ActivityUtils.onActivityPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityUtils.onActivityResume(this);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (brightnessTracking) {
			// Progress becomes a fraction of the bar's max: progress 40 of 100 sets window
			// brightness to 0.4.
			BrightnessUtil.setWindowBrightnessPercent(this, (float) progress / seekBar.getMax());
			ActivityUtils.onBrightnessAdjust(this);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		brightnessTracking = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The brightness is saved only when the drag ends, as a 0 to 1 fraction, which is the
		// value initViews reads back next time.
		float bright = (float) seekBar.getProgress() / seekBar.getMax();
		AppConfig.setScreenBrightness(context, bright);
		brightnessTracking = false;
	}

}
