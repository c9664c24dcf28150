package com.android.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page-to-app bridge of the course card pages: inject puts it into the web view as the
 * script object "EditorNativeObject", whose play(json) and doWork(json) reach the JsCall given
 * to on(), on the main thread.
 */
public class EditorNativeObject {
	public static final String JS_NAME = "EditorNativeObject";

	public interface JsCall {
		void play(String json, WebView webView);

		void doWork(JSONObject object, WebView webView);
	}

	private final WebView webView;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private JsCall call;

	private EditorNativeObject(WebView webView) {
		this.webView = webView;
	}

	public static EditorNativeObject inject(WebView webView) {
		EditorNativeObject bridge = new EditorNativeObject(webView);
		webView.addJavascriptInterface(bridge, JS_NAME);
		return bridge;
	}

	public void on(JsCall call) {
		this.call = call;
	}

	@JavascriptInterface
	public void play(final String json) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (call != null) {
					call.play(json, webView);
				}
			}
		});
	}

	@JavascriptInterface
	public void doWork(String json) {
		final JSONObject object;
		try {
			object = new JSONObject(json);
		} catch (JSONException e) {
			LogUtils.e(e.toString(), e);
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (call != null) {
					call.doWork(object, webView);
				}
			}
		});
	}
}
