/*
 * Starts WebAppViewerActivity for a URL. Every openUrl overload funnels into the four-argument
 * one, which fills a WebViewerParams object and passes it as the "webViewerParams" extra. The
 * title is optional and landscape defaults to false.
 */
package com.elnoren.mobile.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;

/**
 * Description:启动通用WebView
 */
public class WebViewLauncher {
    public static void openUrl(Context context, String url) {
        openUrl(context, url, false);
    }

    public static void openUrl(Context context, String url, boolean canLandscape) {
        openUrl(context, null, url, canLandscape);
    }

    public static void openUrl(Context context, String title, String url) {
        openUrl(context, title, url, false);
    }

    public static void openUrl(Context context, String title, String url, boolean canLandscape) {
        WebViewerParams params = new WebViewerParams();
        params.setUrl(url);
        // A null or empty title is left unset, so the params keep their own default title.
        if (!TextUtils.isEmpty(title)) {
            params.setTitle(title);
        }
        params.setUseClientTool(1);
        params.setCanLandscape(canLandscape);
        params.setShowCloseBtnOnForwardPage(1);
        Intent intent = new Intent(context, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        context.startActivity(intent);
    }
}
