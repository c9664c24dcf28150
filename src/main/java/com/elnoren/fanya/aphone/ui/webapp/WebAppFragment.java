/*
 * Fragment that shows a web page in a WebView with JavaScript enabled, an app-specific user agent
 * and a loading view with retry. Its arguments must hold "title" and "url". FragmentWebViewClient
 * updates currentUrl as pages load. A back press walks the web history first, and retry reloads
 * currentUrl.
 */
package com.elnoren.fanya.aphone.ui.webapp;

import android.content.Context;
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
import android.widget.TextView;

import com.android.common.utils.VersionUtil;
import com.android.common.widget.LoadingView;
import com.elnoren.core.NavigableFragment;
import com.elnoren.fanya.common.AppConstants;
import com.elnoren.mobile.wenhuatongchuan.R;

public class WebAppFragment extends NavigableFragment implements LoadingView.OnRetryListener {

    private WebView webView;
    protected LoadingView loadingView;

    ValueCallback<Uri> uploadCallback;
    /**
     * Written by FragmentWebViewClient on each followed link and page start; retry reloads it.
     */
    String currentUrl;

    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.fragment_webapp, null);
        context = getActivity();
        // 获取网页容器
        webView = (WebView) v.findViewById(R.id.wv_ccs);
        loadingView = (LoadingView) v.findViewById(com.gartetor.core.R.id.loading_view);
        TextView titleView = (TextView) v.findViewById(io.vov.vitamio.R.id.title);
        // 出错重试监听事件
        loadingView.setOnRetryListener(this);
        // 允许WebView上的JavaScript
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The user agent becomes AppConstants.sharedTag followed by the app version name,
        // replacing the default WebView string.
        settings.setUserAgentString(AppConstants.sharedTag + VersionUtil.getAppVersionName(context));
        webView.setWebViewClient(new FragmentWebViewClient(this));
        webView.setWebChromeClient(new FragmentWebChromeClient(this));

        // getArguments must be set, because a fragment created without arguments throws here.
        Bundle extras = getArguments();
        String title = extras.getString("title");

        // 课程简介页显示联系客服按钮
        if(getString(R.string.fanya_course_info).equals(title)){
            Button contactServiceButton = (Button) v.findViewById(R.id.btn_course_service);
            contactServiceButton.setVisibility(View.VISIBLE);
            contactServiceButton.setOnClickListener(new FragmentClickListener(this));
        }
        titleView.setText(title);
        // 绑定链接
        currentUrl = extras.getString("url");
        webView.loadUrl(currentUrl);

        return v;
    }

    @Override
    public boolean allowBack() {
        boolean superAllowBack;
        if(webView.canGoBack()){
            webView.goBack();
            superAllowBack = false;
        } else {
            superAllowBack = super.allowBack();
        }
        return superAllowBack;
    }

    @Override
    public void retry() {
        // Nothing is reloaded while no URL has been recorded.
        if(!TextUtils.isEmpty(currentUrl)){
            webView.loadUrl(currentUrl);
        }
    }
}
