/*
 * Web viewer fragment with a visible title that handles the back key itself. Past the first page
 * it either applies pending parameters or steps back in history; on the first page it hands the
 * press to a MainTabActivity host or finishes the activity. The history navigator built in
 * onActivityCreated decides the back-button label, the close button and canGoBack.
 */
package com.elnoren.mobile.webapp.ui;

import android.os.Bundle;
import android.view.View;

import com.elnoren.download.DownloadTaskRegistry;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.webapp.WebHistoryNavigator;
import com.elnoren.mobile.webapp.WebViewerParams;

public class WebAppTabFragment extends WebAppViewerFragment {
	
	private String TAG2 = WebAppTabFragment.class.getSimpleName();

	private WebHistoryNavigator helper;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		helper = new WebHistoryNavigator(webClient);
		titleView.setVisibility(View.VISIBLE); 
	}
	
	@Override
	public boolean onBackPressed() {
		if (bottomContainer != null) {
			bottomContainer.setVisibility(View.GONE);
		}
		if (defaultUrl != null) {
			DownloadTaskRegistry.cancelTask(defaultUrl);
			defaultUrl = null;
		}
		if (!helper.isFirstPage()) {
			// Pending parameters take priority over history: applyParams is called with true, and
			// no history step is taken.
			if (getPendingParams() != null) {
				applyParams(getPendingParams(), true);
			}
			else {
				helper.goBack();
			}
		}
		else {
			if (getActivity() instanceof MainTabActivity) {
				getActivity().onBackPressed();
			} 
			else if (backBlocked) {
			}
			else { // 弹出Activity
				getActivity().finish();
				// Returns at once after finishing, so the close-button update and stopAudio are
				// skipped.
				return true;
			}
		}
		
		if (isAdded()) {
			if (!helper.isFirstPage()) {
				closeButton.setVisibility(View.VISIBLE);
			}
			else {
				closeButton.setVisibility(View.GONE);
			}
		}
		
		// Audio is stopped after every back press that does not finish the activity here.
		stopAudio();
		
		return true;
	}
	
	/**
	 * 创建一个Web模块的Fragment
	 * 
	 * @param params
	 * @return
	 */
	public static WebAppViewerFragment newInstance3(WebViewerParams params) {
		WebAppViewerFragment fragment = new WebAppTabFragment();
		Bundle arguments = new Bundle();
		arguments.putParcelable("webViewerParams", params);
		fragment.setArguments(arguments);
		return fragment;
	}
	
	public void setTitleRes(int resId) {
		backButton.setText(resId);
	}

	public void updateBackTitle() {
		if (helper.isFirstPage()) {
			// The label reads the home tab string on the first page and the back string on any
			// later page.
			setTitleRes(com.elnoren.mobile.wenhuatongchuan.R.string.tab_home);
		}
		else {
			setTitleRes(com.elnoren.share.R.string.back);
		}
	}
	
	@Override
	public boolean canGoBack() {
		return !helper.isFirstPage();
	}
}
