/*
 * Opens an app entry chosen by the user. It shows the entry's message and stops on an unavailable
 * entry. Otherwise it matches the app id against site-id string resources and builds an Intent for
 * a fixed screen, a fragment, a group topic list or a generic web viewer. Entries that need login
 * are checked through the optional login callback; when checkLogin returns true the entry is kept
 * as pending and nothing starts, so the host calls resumePendingLaunch after login, or
 * clearPendingLaunch to drop it. The optional fragment host lets the course entry open as a
 * fragment instead of an activity.
 */
package com.elnoren.mobile.app;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.android.common.BaseHttpLoadFragment;
import com.elnoren.bookshelf.BookShelf;
import com.elnoren.core.NavigableFragment;
import com.elnoren.fanya.aphone.ui.courselist.MyClassActivity;
import com.elnoren.fanya.aphone.ui.courselist.MyClassFragment;
import com.elnoren.fanya.aphone.ui.courselist.StudentClassFragment;
import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.mobile.bestbeautiful.ui.BestBeatifulLibActivity;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.main.home.ui.MyApps;
import com.elnoren.mobile.main.home.ui.MyAudios;
import com.elnoren.mobile.main.home.ui.MyJournals;
import com.elnoren.mobile.main.home.ui.MyLibrary;
import com.elnoren.mobile.main.home.ui.MyNewspapers;
import com.elnoren.mobile.main.home.ui.MyRss;
import com.elnoren.mobile.main.home.ui.MySubjects;
import com.elnoren.mobile.main.home.ui.MyVideos;
import com.elnoren.mobile.microvideo.ui.TittleVideoActivity;
import com.elnoren.mobile.opencourse.ui.OpenCourseActivity;
import com.elnoren.mobile.scan.CaptureISBNLoading;
import com.elnoren.mobile.sign.ui.StartSignActivity;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cloud.CloudDiskActivity;
import com.gartetor.scholarship.ui.ResourceChannelActivity;
import com.gartetor.util.ActivityUtils;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

public class AppEntryHandler  {
	/**
	 * Source of every intent, string resource and toast context used below.
	 */
	private Activity activity;
	
	// app waiting for a login to finish before it is launched again
	private AppInfo pendingAppInfo = null;
	/**
	 * Optional; while it is null, no entry is gated by login.
	 */
	private AccountService.LoginBinder loginCallback;
	/**
	 * Optional; when it is set, the course entry is shown through it as a fragment instead of
	 * starting MyClassActivity.
	 */
	private NavigableFragment.FragmentListener fragmentHost;
	
	public AppEntryHandler(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * The toast comes before the availability check, so an unavailable entry still shows its
	 * message. Ids are compared in branch order and the first match wins; an id that matches none
	 * falls through to the generic web viewer branch.
	 */
	public void launchApp(AppInfo appInfo) {
		if (!TextUtils.isEmpty(appInfo.getMsg())) {
			ToastUtils.showToast(activity.getApplicationContext(), appInfo.getMsg());
		}
		if (appInfo.getAvailable() == 0) return;
		
		Intent intent;
		// The best-library entry starts at once and records usage, skipping the login check at the
		// end of the method.
		if (appInfo.getAppId().equals(activity.getString(R.string.site_id_best_library))) {	// 精品库
			intent = new Intent(activity, BestBeatifulLibActivity.class);
			startIntent(intent);
			ActivityUtils.recordAppUsage(activity, appInfo.getAppId());
			return;
		} else if (appInfo.getAppId().equals(activity.getString(R.string.site_id_local_library_search))) {
			// Local-library search always uses the web viewer with client tool 1 and the home
			// button, whatever the entry's own settings are.
			intent = createWebViewerIntent(appInfo);
		} else if (appInfo.getAppId().equals(activity.getString(R.string.site_id_scholarship))) {	// 我的学术（学术发现）
			intent = new Intent(activity, ResourceChannelActivity.class);
		} else if (appInfo.getAppId().equals(activity.getString(R.string.site_id_my_bookshelf))) {	// 我的书架
			intent = new Intent(activity, BookShelf.class);
			intent.putExtra("title", appInfo.getName());
		} else if (appInfo.getAppId().equals(activity.getString(R.string.site_id_my_newspaper))) {	// 我的报纸
			intent = new Intent(activity, MyNewspapers.class);
		} else if (appInfo.getAppId().equals(activity.getString(R.string.site_id_my_video))) {	// 我的视频
			intent = new Intent(activity, MyVideos.class);
		} else if (appInfo.getAppId().equals(activity.getString(R.string.site_id_my_audio))) {	// 我的音频
			intent = new Intent(activity, MyAudios.class);
		} else if (appInfo.getAppId().equals(activity.getString(R.string.site_id_open_course))) {	// 我的公开课
			intent = new Intent(activity, OpenCourseActivity.class);
		} else if (appInfo.getAppId().equals(activity.getString(R.string.site_id_tittle_video))){
			intent = new Intent(activity, TittleVideoActivity.class);
		} else if (appInfo.getAppId().equals(activity.getString(R.string.site_id_rss))) { // 我的订阅
			intent = new Intent(activity, MyRss.class);
		} else if (appInfo.getAppId().equals(activity.getString(R.string.site_id_subject))) { // 我的专题
			intent = new Intent(activity, MySubjects.class);
		} else if (appInfo.getAppId().equals(activity.getString(R.string.site_id_journal))) { // 我的期刊
			intent = new Intent(activity, MyJournals.class);
		} else if (appInfo.getAppId().equals(activity.getString(R.string.site_id_app))) { // 我的应用
			intent = new Intent(activity, MyApps.class);
		} else if (appInfo.getAppId().equals(activity.getString(R.string.site_id_library))) { // 我的图书馆
			intent = new Intent(activity, MyLibrary.class);
		} else if (appInfo.getAppId().equals(activity.getString(R.string.site_id_course))) { // 我的课程
			if (fragmentHost != null) {
				// This branch returns before the shared login check at the end, so it repeats that
				// check here; a true result means login is under way and the entry waits in
				// pendingAppInfo.
				if (appInfo.getNeedLogin() == 1 && loginCallback != null
						&& loginCallback.checkLogin(activity, 992, appInfo.getLoginId(), appInfo.getProperties())) {
					pendingAppInfo = appInfo;
					return;
				}
				
				BaseHttpLoadFragment fragment;
				// Role id "1" gets the class fragment; any other role id gets the student
				// fragment.
				if ("1".equals(UserPrefs.loadUser(activity).roleid)) {
					fragment = new MyClassFragment();
				} else {
					fragment = new StudentClassFragment();
				}
				fragmentHost.onFragmentAdded(fragment);
				pendingAppInfo = null;
				return;
			} else {
				intent = new Intent(activity, MyClassActivity.class);
			}
		} else if (appInfo.getAppId().equals(activity.getString(R.string.site_id_cloud_dick))) { // 云盘
			intent = new Intent(activity, CloudDiskActivity.class);
		} else if (appInfo.getAppId().equals(activity.getString(R.string.site_id_xiaozu))) { // 小组
			// The group entry starts its topic list directly and skips both the login check and
			// usage recording.
			GroupNavigator.startTopicList(activity, "9144", null, null);
			return;
		} else if (appInfo.getAppId().equals(activity.getString(R.string.site_id_scan))) {
			intent = new Intent(activity, CaptureISBNLoading.class);
			// The entry's description is passed on as the ISBN extra.
			String ISBN = appInfo.getDescription();
			intent.putExtra("CaptureIsbn", ISBN);
		} else if (StringUtils3.isEqual(appInfo.getAppId(), activity.getString(R.string.site_id_open_course))) {
			intent = new Intent(activity, OpenCourseActivity.class);
		} else if (StringUtils3.isEqual(appInfo.getAppId(), activity.getString(R.string.site_id_sign))) {
			intent = new Intent(activity, StartSignActivity.class);
			intent.putExtra("User_Id", SessionManager.getInstance(activity).getCurrentUid());
		} else {
			// A useClientTool of 2 opens the common viewer; any other value, e.g. 0 or 1, opens
			// the app viewer. Either way the value is also handed to the viewer in its params.
			int useClientTool = appInfo.getUseClientTool();
			if (useClientTool == 2) {
				intent = new Intent(activity, WebAppCommonViewer.class);
			} else {
				intent = new Intent(activity, WebAppViewerActivity.class);
			}
			
			WebViewerParams params = new WebViewerParams();
			params.setUseClientTool(useClientTool);
			params.setUrl(appInfo.getUrl());
			params.setTitle(appInfo.getName());
			
			intent.putExtra("webViewerParams", params);
		}
		
		// When checkLogin returns true the built intent is dropped and only the entry is kept;
		// resumePendingLaunch later rebuilds the intent from scratch. Otherwise the screen starts,
		// any older pending entry is cleared and usage is recorded.
		if(appInfo.getNeedLogin() == 1 && loginCallback != null
				&& loginCallback.checkLogin(activity, 992, appInfo.getLoginId(), appInfo.getProperties())) {
			pendingAppInfo = appInfo;
		} else {
			startIntent(intent);
			pendingAppInfo = null;
			ActivityUtils.recordAppUsage(activity, appInfo.getAppId());
		}
	}
	
	/**
	 * Re-runs launchApp for the stored entry, which repeats the toast and the login check; if that
	 * check still returns true, the entry stays pending.
	 */
	public void resumePendingLaunch() {
		if (pendingAppInfo != null) {
			launchApp(pendingAppInfo);
		}
	}
	
	public void clearPendingLaunch() {
		pendingAppInfo = null;
	}
	
	/**
	 * Builds a web viewer intent with client tool fixed at 1 and the home button on, regardless of
	 * the entry's own useClientTool.
	 */
	public Intent createWebViewerIntent(AppInfo appInfo) {
		Intent intent = new Intent(activity, WebAppViewerActivity.class);
		
		WebViewerParams params = new WebViewerParams();
		params.setUseClientTool(1);
		params.setUrl(appInfo.getUrl());
		params.setTitle(appInfo.getName());
		params.setShowWebHomeBtn(1);
		
		intent.putExtra("webViewerParams", params);
		
		return intent;
	}
	
	protected void startIntent(Intent intent) {
		// animType 2 is attached to each intent started through this method.
		intent.putExtra("animType", 2);
		activity.startActivity(intent);
	}

	public void setLoginCallback(AccountService.LoginBinder loginCallback) {
		this.loginCallback = loginCallback;
	}

	public void setFragmentHost(NavigableFragment.FragmentListener fragmentHost) {
		this.fragmentHost = fragmentHost;
	}
}
