/*
 * Screen that shows a single BaseWebView and loads the URL passed in the intent extra "url" when
 * created.
 */
package com.elnoren.fanya.aphone.ui;

import android.os.Bundle;

import com.elnoren.fanya.aphone.view.BaseWebView;
import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.wenhuatongchuan.R;

public class BaseWebViewActivity extends BaseActivity2 {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_webview);

        BaseWebView wvMain = (BaseWebView) findViewById(R.id.wv_main);
        // The extra is passed to loadUrl unchecked, whatever string or null arrives.
        wvMain.loadUrl(getIntent().getStringExtra("url"));
	}
}
