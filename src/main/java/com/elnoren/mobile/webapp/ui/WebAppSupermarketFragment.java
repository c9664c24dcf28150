/*
 * Web viewer fragment that hides its title bar, steps back through page history on the back key,
 * and reloads the page whenever a broadcast with SUPERMARKET_ACTION arrives. onActivityCreated
 * builds the history navigator over the inherited web client and registers the receiver on the
 * activity, and onDestroy unregisters it. A back press cancels any pending download for
 * defaultUrl, then tries history, then passes the press to a MainTabActivity host, or finishes the
 * activity unless backBlocked is set. The navigator's first-page state drives the close button,
 * the back-button label and canGoBack.
 */
package com.elnoren.mobile.webapp.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.elnoren.download.DownloadTaskRegistry;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.webapp.WebHistoryNavigator;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.jsprotocal.CustomMenuJsProtocol;

public class WebAppSupermarketFragment extends WebAppViewerFragment {

	/** 广播发送的必须 */
	public static final String SUPERMARKET_ACTION = "com.elnoren.mobile.webapp.ui.WebAppGroupSupermaketFragment";

	private SupermarketReceiver receiver;

	private WebHistoryNavigator helper;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created only here, after the superclass setup, so onBackPressed, updateBackTitle and
		// canGoBack fail if they are called before this callback.
		helper = new WebHistoryNavigator(webClient);
		titleView.setVisibility(View.GONE);
		receiver = new SupermarketReceiver();
		registerSupermarketReceiver();
	}

	@Override
	public boolean onBackPressed() {
		if (bottomContainer != null) {
			bottomContainer.setVisibility(View.GONE);
		}
		// Cancels the download registered under defaultUrl and clears the field, so a second back
		// press does not cancel it again.
		if (defaultUrl != null) {
			DownloadTaskRegistry.cancelTask(defaultUrl);
			defaultUrl = null;
		}
		// goBack returning false means no history entry was left, so the press goes to the host
		// activity instead.
		if (!helper.goBack()) {
			if (getActivity() instanceof MainTabActivity) {
				getActivity().onBackPressed();
			} else if (backBlocked) {
			} else { // 弹出Activity
				getActivity().finish();
			}
		}

		// isAdded is checked because forwarding the press or finishing may have detached the
		// fragment; the close button shows only while history is past the first page.
		if (isAdded()) {
			if (!helper.isFirstPage()) {
				closeButton.setVisibility(View.VISIBLE);
			} else {
				closeButton.setVisibility(View.GONE);
			}
		}

		// Reports the press as handled on every path.
		return true;
	}

	/**
	 * 创建一个Web模块的Fragment
	 * 
	 * @param params
	 * @return
	 */
	public static WebAppViewerFragment newInstance7(WebViewerParams params) {
		WebAppViewerFragment fragment = new WebAppSupermarketFragment();
		Bundle arguments = new Bundle();
		arguments.putParcelable("webViewerParams", params);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	protected int getLayoutResId() {
		return com.gartetor.core.R.layout.titled_webview_common;
	}
	
	@Override
	protected void initProtocalExecutors() {
		super.initProtocalExecutors();
		// Adds the custom menu protocol on top of the executors set up by the superclass call.
		protocalExecutors.add(new CustomMenuJsProtocol(getActivity(), rootView, webClient, WebAppSupermarketFragment.this));
	}

	public void setTitleRes(int ResId) {
		backButton.setText(ResId);
	}

	public void updateBackTitle() {
		if (helper.isFirstPage()) {
			setTitleRes(com.elnoren.mobile.wenhuatongchuan.R.string.tab_home);
		} else {
			setTitleRes(com.elnoren.share.R.string.back);
		}
	}

	@Override
	public boolean canGoBack() {
		return !helper.isFirstPage();
	}

	public void registerSupermarketReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(SUPERMARKET_ACTION);
		// Registered on the activity, so onDestroy must unregister from that same activity.
		activity.registerReceiver(receiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			activity.unregisterReceiver(receiver);
		}
	}

	class SupermarketReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads the current page on each matching broadcast.
			webClient.reload();
		}
	}
}
