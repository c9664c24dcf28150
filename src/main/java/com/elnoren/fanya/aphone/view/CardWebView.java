/*
 * Shows a course card as HTML in a WebView. loadContent fills the raw template with the domain,
 * content and date, then starts a background task that fetches the card's script from FanyaApi and
 * inserts it before loading the page. The setters for clazz, course, knowledge and card mirror
 * their values into a CardWebBridge, which plays media and is injected into the page through
 * EditorNativeObject. The card must be set before loadContent, because the task reads it when it
 * runs. CardWebViewClient drives the loading view and native URLs, and CardDataCallback routes API
 * responses back through the handler.
 */
package com.elnoren.fanya.aphone.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.common.content.AsyncLoader;
import com.android.common.utils.DateUtils;
import com.android.common.utils.EditorNativeObject;
import com.android.common.utils.LogUtils;
import com.elnoren.fanya.aphone.ui.chapter.CardWebBridge;
import com.elnoren.fanya.common.ServerConfig;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.model.Card;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.Result;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CardWebView extends WebView {
	protected View loadingView;
	/**
	 * Bound to the thread that constructs the view. CardDataCallback posts responses onto it.
	 */
	Handler handler = new Handler();
	private FanyaApi.OnResponseListener dataCallback = new CardDataCallback(this);
	private String baseUrl;
	/**
	 * Template text with {domain}, {content} and {date} already replaced. {javascript} is filled
	 * in when the card task finishes.
	 */
	private String html;
	private String clazzId;
	private String courseId;
	private String knowledgeId;
	private Card card;
	/**
	 * Passed unchanged to FanyaApi.getCardData together with the ids.
	 */
	private String control;
	Context context;
	LoadingListener loadingListener;
	public static final String NOTIFICATION_READY = "NotificationReady";
	/**
	 * CardWebViewClient watches for this prefix. A URL with it that contains NOTIFICATION_READY
	 * makes the page's jsBridge receive setDevice('android').
	 */
	public static final String JSBRIDGE_PREFIX = "jsbridge://";
	public static final String ANDROID_JS_BRIDGE = "androidjsbridge";
	public CardWebBridge chapterView;

	public CardWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setBackgroundColor(Color.TRANSPARENT);
		attachView(this);
		this.setWebViewClient(new CardWebViewClient(this));
		this.setWebChromeClient(new CardWebChromeClient(this));

		final WebSettings settings = this.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setAllowFileAccess(true);
		chapterView = new CardWebBridge(context);
	}

	public String getControl() {
		return control;
	}

	public void setControl(String control) {
		this.control = control;
	}

	public static void attachView(View view) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		invalidate();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void loadContent(String data, String baseUrl, View loadingView) {
		this.baseUrl = baseUrl;
		// {domain} is replaced before the content goes in, but {date} is replaced after. A
		// "{date}" inside the content is therefore replaced too, while a "{domain}" inside it is
		// not.
		html = readRawResource(R.raw.template).replace("{domain}", ServerConfig.domain).replace("{content}", data);
		String dateString = DateUtils.getDateTimeByDay(System.currentTimeMillis());
		html = html.replace("{date}", dateString);
		// Empty when the template text is empty, for example after readRawResource failed and
		// returned an empty string. The loading view is then hidden and no task is started.
		if (TextUtils.isEmpty(html)) {
			LogUtils.e("html is empty");
			if (loadingView != null) {
				loadingView.setVisibility(View.INVISIBLE);
			}

			return;
		}

		this.loadingView = loadingView;
		// The bridge is injected here, before the task later loads the page, so it is already in
		// place when the page runs.
		EditorNativeObject.inject(this).on(chapterView);
		CardLoadTask task = new CardLoadTask();
		task.execute(new Void[0]);
	}

	private class CardLoadTask extends AsyncLoader {

		@Override
		protected Object doInBackground(Object[] params) {
			// Runs off the main thread. The raw data returned by FanyaApi.getCardData becomes the
			// page script, and dataCallback is handed over for the JSON response.
			return fetchData((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object data) {
			showResult((Result) data);
		}

		protected Result fetchData(Void... params) {
			Result result = new Result();
			// Reads card.id, so setCard must have been called before loadContent.
			String rawData = FanyaApi.getCardData(CardWebView.this.getContext(), clazzId, courseId, knowledgeId, card.id, control, dataCallback);
			result.setRawData(rawData);
			return result;
		}

		protected void showResult(Result result) {
			if (result != null && CardWebView.this.getContext() != null) {
				// Results that arrive after the hosting activity started finishing are dropped.
				if (CardWebView.this.getContext() instanceof Activity && ((Activity) CardWebView.this.getContext()).isFinishing()) {
					return;
				}

				String javascript = result.getRawData();
				// A null script becomes empty so the {javascript} placeholder is still removed
				// from the page.
				if (javascript == null) {
					javascript = "";
				}

				if (baseUrl != null && html != null) {
					html = html.replace("{javascript}", javascript);
					try {
						// The base URL lets relative resources in the template resolve against it.
						// Any exception from loading is caught and ignored.
						loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
					} catch (Exception e) {
					}
				}
			}
		}

		@Override
		protected boolean onPreExecute() {
			return true;
		}

	}

	public void setClazzId(String clazzId) {
		this.clazzId = clazzId;
		chapterView.clazzId = clazzId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
		chapterView.courseId = courseId;
	}

	public void setKnowledgeId(String knowledgeId) {
		this.knowledgeId = knowledgeId;
		chapterView.knowledgeId = knowledgeId;
	}

	public void setCard(Card card) {
		this.card = card;
		// The card id is stored as the bridge's page URL.
		chapterView.pageUrl = card.id;
		chapterView.title = card.title;
		// Falls back to the knowledge title when the card has no title.
		if (TextUtils.isEmpty(chapterView.title)) {
			chapterView.title = card.knowledgeTitile;
		}
	}

	public void playMedia(String paramString) {
		chapterView.play(paramString, this);
	}

	public String readRawResource(int resId) {
		StringBuilder source = new StringBuilder();
		try {
			InputStream inputStream = getResources().openRawResource(resId);
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines are appended without separators, so the template's line breaks are
				// dropped. A failure to open or read the resource yields an empty string.
				source.append(line);
			}
		} catch (Exception e) {
			LogUtils.e(e.toString(), e);
			return "";
		}
		return source.toString();
	}

	public void setLoadingListener(LoadingListener loadingListener) {
		this.loadingListener = loadingListener;
	}

	public LoadingListener getLoadingListener() {
		return loadingListener;
	}

	public interface LoadingListener {
		public void onload(boolean success);
	}

	public String getClazzId() {
		return clazzId;
	}
	
	public String getCourseId() {
		return courseId;
	}
	
	public String getKnowledgeId() {
		return knowledgeId;
	}
}
