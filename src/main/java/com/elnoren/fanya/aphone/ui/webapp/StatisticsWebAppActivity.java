/*
 * Web screen with two tabs of course statistics for one class, switched by two buttons, plus a
 * drop-down for choosing the class. Each tab recolors both buttons and loads a URL built from the
 * current course id and the static TeacherCourseFragment.classId, which onCreate() sets from the
 * current class first. The class drop-down is built once from the current course's class list and
 * then reused. A result under request code 1 is handed to the pending filePathCallback.
 */
package com.elnoren.fanya.aphone.ui.webapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.utils.VersionUtil;
import com.android.common.widget.LoadingView;
import com.elnoren.core.BaseActivity2;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.fanya.aphone.ui.course.ClazzMenuAdapter;
import com.elnoren.fanya.aphone.ui.course.TeacherCourseFragment;
import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.model.CurrentSelection;
import com.elnoren.fanya.common.AppConstants;
import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * 班级成绩最高统计;课程访问统计
 */
public class StatisticsWebAppActivity extends BaseActivity2 implements View.OnClickListener, LoadingView.OnRetryListener {

	private WebView webView;
	protected LoadingView loadingView;
	/**
	 * Last loaded statistics URL, reloaded by retry().
	 */
	String url;

	/**
	 * Pending receiver for a chosen file; cleared once it has been given a value.
	 */
	ValueCallback<Uri> filePathCallback;

	Context context;

	private Button scoreButton;
	private Button visitButton;
	private RelativeLayout classRow;
	private View dividerView;
	/**
	 * Created on the first showClassMenu() call and reused afterwards.
	 */
	PopupWindow classPopup;
	/** 班级 */
	TextView classNameView;
	/** 切换班级图标 */
	ImageView selectIcon;

	/** 1 - 成绩最高统计; 2 - 课程访问统计 */
	int tabState;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webapp_statistics);

		// context is set before the views and popups that use it.
		context = this;

		// Views must be bound before listeners attach and before webView's settings are read
		// below.
		bindViews();
		bindListeners();

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUserAgentString(AppConstants.sharedTag + VersionUtil.getAppVersionName(this));

		webView.setWebViewClient(new StatisticsWebViewClient(this));
		webView.setWebChromeClient(new StatisticsWebChromeClient(this));

		//展示成绩最高统计
		TeacherCourseFragment.classId = CurrentSelection.currentClazz.id;
		// classId has just been set from the current class, so the first tab's URL targets that
		// class; the static field is shared with TeacherCourseFragment, so this write is visible
		// there too.
		showScoreTab();
	}

	private void bindListeners() {
		loadingView.setOnRetryListener(this);
		scoreButton.setOnClickListener(this);
		visitButton.setOnClickListener(this);
		classRow.setOnClickListener(this);
	}

	/**
	 * 绑定View
	 */
	private void bindViews() {
		webView = (WebView) findViewById(R.id.wv_ccs);
		loadingView = (LoadingView) findViewById(com.gartetor.core.R.id.loading_view);
		scoreButton = (Button) findViewById(com.gartetor.core.R.id.btn_score);
		visitButton = (Button) findViewById(R.id.btn_visit);
		classRow = (RelativeLayout) findViewById(R.id.rl_class);
		classNameView = (TextView) findViewById(R.id.class_checked);
		selectIcon = (ImageView) findViewById(com.elnoren.reader.R.id.iv_select);
		// With exactly one class there is nothing to switch to, so the row is disabled and its
		// arrow hidden.
		if (1 == CurrentSelection.currentCourse.clazzList.size()) {
			classRow.setEnabled(false);
			selectIcon.setVisibility(View.GONE);
		} else {
			classRow.setEnabled(true);
			selectIcon.setVisibility(View.VISIBLE);
		}
		classNameView.setText(CurrentSelection.currentClazz.name);
		dividerView = findViewById(R.id.view_line);
	}

	@Override
	public void retry() {
		// Reloads whichever tab URL was loaded last.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The callback gets the result URI, or null when the result is not OK or has no data, and
		// is then cleared so it receives only one value.
		if (requestCode == 1) {
			if (null != filePathCallback) {
				Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
				filePathCallback.onReceiveValue(result);
				filePathCallback = null;
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_visit) {
			// tabState keeps a tap on the tab already shown from reloading it.
			if (tabState != 2) {
				showVisitTab();
			}

		} else if (id == com.gartetor.core.R.id.btn_score) {
			if (tabState != 1) {
				showScoreTab();
			}

		} else if (id == R.id.rl_class) {
			showClassMenu();
		}
	}

	/** 展示成绩最高统计，并加载其URL */
	final void showScoreTab() {
		visitButton.setBackgroundColor(getResources().getColor(com.gartetor.core.R.color.white));
		visitButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.bg_blue));

		scoreButton.setBackgroundColor(getResources().getColor(com.gartetor.core.R.color.bg_blue));
		scoreButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.white));

		// The template's two placeholders get the course id, then the class id; tabState is set
		// after loading, so onClick() skips a second tap on this tab.
		url = String.format(ApiUrls.getScoreStatisticsUrl(), CurrentSelection.currentCourse.id, TeacherCourseFragment.classId);
		webView.loadUrl(url);
		tabState = 1;
	}

	/** 展示访问统计, 并加载其URL */
	final void showVisitTab() {
		visitButton.setBackgroundColor(getResources().getColor(com.gartetor.core.R.color.bg_blue));

		visitButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.white));

		scoreButton.setBackgroundColor(getResources().getColor(com.gartetor.core.R.color.white));
		scoreButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.bg_blue));

		// Same URL building as the score tab, with the visit template and tabState 2.
		url = String.format(ApiUrls.getVisitStatisticsUrl(), CurrentSelection.currentCourse.id, TeacherCourseFragment.classId);
		webView.loadUrl(url);
		tabState = 2;
	}

	/**
	 * 显示班级菜单
	 */
	private void showClassMenu() {
		if (classPopup == null) {
			createClassMenu();
		}

		classPopup.setFocusable(true);
		// Opens under the divider, registers with WindowTracker, and marks the class row as open
		// by recoloring its text and turning the arrow up.
		classPopup.showAsDropDown(dividerView, 0, 0);
		WindowTracker.getInstance().onPopupShown(classPopup);
		classNameView.setTextColor(context.getResources().getColor(R.color.bg_select_tv));
		selectIcon.setImageResource(R.drawable.select_up);
	}

	/**
	 * 创建班级Menu
	 */
	@SuppressLint("InflateParams")
	private void createClassMenu() {
		// Inflated with no parent, so the layout's root parameters are not applied; the popup sets
		// its own size below.
		View popupView = LayoutInflater.from(context).inflate(R.layout.popup_class_menu, null);
		ListView listMenu = (ListView) popupView.findViewById(R.id.lv_menu);
		ClazzMenuAdapter menuAdapter = new ClazzMenuAdapter(context, CurrentSelection.currentCourse.clazzList);
		listMenu.setAdapter(menuAdapter);
		// Item selection, key presses and dismissal go to listeners that receive this activity;
		// the selection listener also gets the adapter.
		listMenu.setOnItemClickListener(new ItemSelectListener(this, menuAdapter));
		listMenu.setOnKeyListener(new KeyDismissListener(this));

		classPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Outside touches dismiss the popup only because a background drawable is also set; the
		// transparent color keeps that background invisible.
		classPopup.setOutsideTouchable(true);
		classPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		classPopup.setOnDismissListener(new PopupDismissListener(this));
	}

}
