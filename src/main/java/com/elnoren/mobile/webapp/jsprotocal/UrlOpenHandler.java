/*
 * Routes CLIENT_OPEN_URL requests from the page. The JSON is parsed into WebViewerParams and the
 * Referer is filled in. Then isOffline or loadType picks one path: the current web view, a new
 * in-app activity, the external browser, a background request thread, or a local course file.
 * Background requests report back through sendResultToClient. Pages opened in a new activity are
 * started for a result, and onActivityResult turns a paySuccess flag into a CLIENT_OPEN_PAY
 * callback.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.downloadcenter.download.DownloadPaths;
import com.elnoren.mobile.fanya.ui.FanYaWebAppActivity;
import com.elnoren.mobile.webapp.ModelParser;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

import io.vov.vitamio.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据URL类型打开URL，如果为POST表单，会后台操作请求，且返回请求结果
 * 
 *
 */
public class UrlOpenHandler extends LoginJsProtocol {

	public static final int LOGIN_REQUEST_CODE = 3;
	public static final int LOAD_TYPE_BACKGROUND_THREAD = 3;
	public static final int DEFAULT_FLAG = 1;

	/**
	 * Null when the two-argument constructor is used, and the pending-params step then never runs.
	 */
	private WebAppViewerFragment viewerFragment;
	/**
	 * Set by the constructor and overwritten by any non-negative params toolbar type in
	 * openInAppActivity, so one call's value carries into later calls.
	 */
	private int toolbarType;
	private WebClient client;

	public static final int NEW_PAGE_REQUEST_CODE = 0x5055;
	/**
	 * These pieces split offline URLs in openOffline and openInBackgroundRequest and build the
	 * remote detail URL.
	 */
	private static final String ZHUANTI_URL_PREFIX = "http://zhuanti.elnoren.com/mobile/mooc/tocard/";
	private static final String COURSE_ID_PARAM = "?courseId=";
	private static final String CHAPTERS_SEGMENT = "/chapters/";
	private static final String COURSE_DETAIL_SUFFIX = "/course_detail.html";
	private Handler handler = new Handler();

	public UrlOpenHandler(Activity activity, WebClient webClient) {
		this(activity, null, webClient, 0);
	}

	public UrlOpenHandler(Activity activity, WebAppViewerFragment viewerFragment, WebClient webClient, int toolbarType) {
		super(activity, webClient);
		this.viewerFragment = viewerFragment;
		this.clientName = "CLIENT_OPEN_URL";
		this.toolbarType = toolbarType;
		this.client = webClient;
	}

	@Override
	public void handle(String message) {
		openUrlFromJson(message);
	}

	public void openUrlFromJson(String modelJson) {
		if (CommonUtils.isFastClick(300L)) { //防止多次点击
			return;
		}
		if (!StringUtils3.isBlank(modelJson)) {
			WebViewerParams params = ModelParser.parseWebViewerParams(modelJson);
			if (params != null) {
                if (params.getLoadType() == 0) {
                    //缓存带postData的参数，等待之后再请求
                    if (!StringUtils3.isEmpty(params.getPostData()) && viewerFragment != null) {
                        if (viewerFragment.getPendingParams() == null) {
                            viewerFragment.setPendingParams(params);
                        }
                    }
                }
				openUrlByLoadType(params);
			}
		}
	}

	public void openUrlByLoadType(WebViewerParams params) {

		if (!StringUtils3.isBlank(params.getUrl())) {
			if (params.getReferer() == null) {
				params.setReferer(client.getWebView().getUrl()); //为null就设置上前一页面的URL
			}
			if (params.getReferer() != null) {
				String referer = params.getReferer().trim();
				String curUrl = params.getUrl().toLowerCase().trim();
				if (curUrl.startsWith("http://") && referer.length() > 5 && referer.substring(0, 5).equalsIgnoreCase("https")) { //http与https也决定referer
					params.setReferer("http" + referer.substring(5));
				} else {
					params.setReferer(referer);
				}
			}
			// isOffline 1 is checked first and overrides loadType. After that, 1 opens a new
			// activity, 2 the browser, 3 a background thread and 4 a local file; 0 or any other
			// value loads in the current web view.
			if (params.getIsOffline() == 1) {
				openOffline(params);
			} else if (params.getLoadType() == 1) {
				this.openInAppActivity(params);
			} else if (params.getLoadType() == 2) {
				openExternalUrl(params.getUrl());
			} else if (params.getLoadType() == 3) {
				openInBackgroundThread(params);
			} else if (params.getLoadType() == 4) {
				openInBackgroundRequest(params);
			} else {
				this.openInWebViewer(params);
			}
		}
	}

	private void openInBackgroundRequest(WebViewerParams params) {
		String url;
		// With offlineMode false, the whole URL is appended to courseDir. With it true, only the
		// part after /chapters/ is appended to chapterDir, e.g. x/chapters/12/a.html gives
		// 12/a.html.
		if (!ZhuantiTurnPageHandler.offlineMode) {
			url = "file://" + DownloadPaths.courseDir + params.getUrl();
		} else {
			int chaptersIndex = params.getUrl().indexOf(CHAPTERS_SEGMENT);
			String chapters = params.getUrl().substring(chaptersIndex + CHAPTERS_SEGMENT.length());
			url = "file://" + DownloadPaths.chapterDir + chapters;
		}
		client.loadUrl(url, params.getTitle(), null);
	}

	private void openOffline(WebViewerParams params) {
		String url = params.getUrl();
		String title = params.getTitle();
		if (url != null) {
			// Only URLs holding both segments open as a local file. E.g.
			// c1/chapters/55/course_detail.html yields flag c1 and courseId 55, an extra URL of
			// ZHUANTI_URL_PREFIX plus c1?courseId=55, and courseDir plus the full URL as the path.
			// A null URL does nothing.
			if (url.contains(CHAPTERS_SEGMENT) && url.contains(COURSE_DETAIL_SUFFIX)) {
				String flag = url.substring(0, url.indexOf(CHAPTERS_SEGMENT));
				String zhuantiBaseUrl = ZHUANTI_URL_PREFIX + flag;
				String courseId = url.substring(url.indexOf(CHAPTERS_SEGMENT) + CHAPTERS_SEGMENT.length(), url.indexOf(COURSE_DETAIL_SUFFIX));
				String extraUrl = zhuantiBaseUrl + COURSE_ID_PARAM + courseId;
				String courseDetailUrl = DownloadPaths.courseDir + url;
				openLocalFile(courseDetailUrl, title, extraUrl);
			} else {
				this.openInWebViewer(params);
			}
		}
	}

	/**
	 * load in background thread
	 * @param params
	 */
	private void openInBackgroundThread(WebViewerParams params) {
		Runnable runnable;
		// Non-blank postData selects the form-post runnable, otherwise the GET one. Each call
		// starts a new thread.
		if (!StringUtils3.isBlank(params.getPostData())) {
			runnable = new PostFormRunnable(this, params);
		} else {
			runnable = new GetRequestRunnable(this, params);
		}
		new Thread(runnable).start();
	}

	/**
	 * A 1 result sends {"result":1}. Only a 0 result adds errMsg. The JSON goes out under this
	 * handler's client name.
	 */
	void sendResultToClient(int resultCode, String errorMessage) {
		JSONObject json = new JSONObject();
		try {
			json.put("result", resultCode);
			if (resultCode == 0) {
				json.put("errMsg", errorMessage);
			}
			triggerJs(getClientName(), json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void openInWebViewer(WebViewerParams params) {
		Map<String, String> header = null;

		String referer = params.getReferer();
		// The Referer header is sent only when a referer is set; otherwise header stays null.
		// Non-blank postData loads as a POST with DEFAULT_FLAG.
		if (referer != null) {
			header = new HashMap<>();
			header.put("Referer", referer);
		}
		if (!StringUtils3.isBlank(params.getPostData())) {
			client.postUrl(params.getUrl(), params.getTitle(), DEFAULT_FLAG, params.getPostData(), header);
		} else {
			client.loadUrl(params.getUrl(), params.getTitle(), header);
		}
	}

	public void openInAppActivity(WebViewerParams params) {
		Intent intent = null;
		if (params != null) {
			// A non-empty action opens an implicit intent limited to this app's package. Otherwise
			// toolbar type 2 picks FanYaWebAppActivity when the host already is one, else
			// WebAppCommonViewer, and any other value picks WebAppViewerActivity.
			if (!StringUtils3.isEmpty(params.getAction())) {
				intent = new Intent(params.getAction());
				intent.setPackage(getActivity().getPackageName());
			} else {
				if (params.getToolbarType() >= 0) { //既判断了-1，也判断了-2
					toolbarType = params.getToolbarType();
				}
				if (toolbarType == 2) {
					if (getActivity() instanceof FanYaWebAppActivity) {
						intent = new Intent(getActivity(), FanYaWebAppActivity.class);
					} else {
						intent = new Intent(getActivity(), WebAppCommonViewer.class);
					}
				} else {
					intent = new Intent(getActivity(), WebAppViewerActivity.class);
				}
			}
			// On both paths, loadType is reset to 0 and useClientTool takes the field's current
			// toolbarType before the params are attached. The new page is started for a result
			// with NEW_PAGE_REQUEST_CODE.
			params.setLoadType(0);
			params.setUseClientTool(toolbarType);
			intent.putExtra("isNewWebPage", true);
			intent.putExtra("webViewerParams", params);

			getActivity().startActivityForResult(intent, NEW_PAGE_REQUEST_CODE);
		}
	}

	public void openExternalUrl(String url) {
		// Clearing the component and selector leaves the URL to be resolved by action, data and
		// category alone.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setComponent(null);
		intent.setSelector(null);
		getActivity().startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.alpha_out);
	}

	private void openLocalFile(String url, String title, String extraUrl) {
		String localUrl = "file://" + url;
		WebViewerParams params = new WebViewerParams();
		params.setTitle(title);
		params.setUrl(localUrl);
		params.setUseClientTool(1);
		params.setIsOffline(2);
		params.setExtraUrl(extraUrl);
		params.setFullScreenEnable(1);
		Intent intent = new Intent(activity, WebAppViewerActivity.class);
		intent.putExtra("webViewerParams", params);
		intent.putExtra("isLocal", true);
		activity.startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Whatever the resultCode, a returned intent with paySuccess true triggers the
		// CLIENT_OPEN_PAY callback.
		if (requestCode == NEW_PAGE_REQUEST_CODE && data != null) {
			boolean paySuccess = data.getBooleanExtra("paySuccess", false);
			if (paySuccess) {
				client.invokeCallback("CLIENT_OPEN_PAY");
			}
		}
	}


}
