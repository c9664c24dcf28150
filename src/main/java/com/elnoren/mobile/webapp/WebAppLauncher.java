/*
 * Starts WebAppViewerActivity for a URL, passing a WebViewerParams under the webViewerParams extra
 * with the title, the URL and useClientTool set to 1. openUrlForResult builds the same intent and
 * starts it through startActivityForResult with the caller's request code.
 */
package com.elnoren.mobile.webapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.gartetor.util.StringUtils3;

public class WebAppLauncher {

	public static void openUrl(Context context, String url) {
		openUrlWithTitle(context, null, url);
	}
	
	public static void openUrlWithTitle(Context context, String title, String url) {
		if (!StringUtils3.isEmpty(url) && !StringUtils3.isHttpUrl(url)) {
			url = "http://" + url;
		}
		
		Intent intent = new Intent(context, WebAppViewerActivity.class);
		WebViewerParams params = new WebViewerParams();
		params.setTitle(title);
		params.setUrl(url);
		params.setUseClientTool(1);
		
		intent.putExtra("webViewerParams", params);
		context.startActivity(intent);
	}
	
	public static void openUrlForResult(Activity activity, String title, String url, int requestCode) {
		if (!StringUtils3.isEmpty(url) && !StringUtils3.isHttpUrl(url)) {
			url = "http://" + url;
		}
		
		Intent intent = new Intent(activity, WebAppViewerActivity.class);
		WebViewerParams params = new WebViewerParams();
		params.setTitle(title);
		params.setUrl(url);
		params.setUseClientTool(1);
		
		intent.putExtra("webViewerParams", params);
		activity.startActivityForResult(intent, requestCode);
	}
}
