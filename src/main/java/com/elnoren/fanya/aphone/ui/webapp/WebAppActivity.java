/*
 * Generic web screen that loads the url extra with JavaScript on, shows the title extra, and adds
 * a course-service button only when the title is exactly 课程信息. When a workId extra is present,
 * Back ends the screen with RESULT_OK and that workId; otherwise Back steps through the page
 * history before leaving. Retry reloads the same URL.
 */
package com.elnoren.fanya.aphone.ui.webapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.android.common.utils.VersionUtil;
import com.android.common.widget.LoadingView;
import com.elnoren.fanya.common.AppConstants;
import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.wenhuatongchuan.R;

public class WebAppActivity extends BaseActivity2 implements LoadingView.OnRetryListener {

	private WebView webView;
	protected LoadingView loadingView;
	String url;
	/**
	 * Pending receiver for a chosen file; cleared once it has received a value.
	 */
	ValueCallback<Uri> filePathCallback;

	Context context;

	/**
	 * Non-empty only when the caller passed workId; it changes what Back does.
	 */
	private String workId;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webapp);

		context = this;

		webView = (WebView) findViewById(R.id.wv_ccs);
		loadingView = (LoadingView) findViewById(com.gartetor.core.R.id.loading_view);
		TextView titleTextView = (TextView) findViewById(io.vov.vitamio.R.id.title);
		loadingView.setOnRetryListener(this);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUserAgentString(AppConstants.sharedTag + VersionUtil.getAppVersionName(this));

		webView.setWebViewClient(new WebAppWebViewClient(this));
		webView.setWebChromeClient(new WebAppWebChromeClient(this));

		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		if(!"作业".equals(title) && "课程信息".equals(title)){
			Button courseServiceButton = (Button) findViewById(R.id.btn_course_service);
			courseServiceButton.setVisibility(View.VISIBLE);
			courseServiceButton.setOnClickListener(new ContactServiceClickListener(this));
		}
		titleTextView.setText(title);
		url = intent.getStringExtra("url");
		workId = intent.getStringExtra("workId");
		webView.loadUrl(url);
	}

	@Override
	public void retry() {
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		// The workId path skips the page history: a single Back press returns RESULT_OK with the
		// workId, closes the screen, then destroys the WebView.
		if (!TextUtils.isEmpty(workId)) {
			Intent intent = new Intent();
			intent.putExtra("workId", workId);
			setResult(RESULT_OK, intent);
			finish();
			webView.destroy();
		} else if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 1 carries a chosen file; the callback gets null when the result is not OK
		// or has no data, and is then cleared so a later result cannot reach it.
		if (requestCode == 1) {
			if (null != filePathCallback) {
				Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
				filePathCallback.onReceiveValue(result);
				filePathCallback = null;
			}
		}
	}

}
