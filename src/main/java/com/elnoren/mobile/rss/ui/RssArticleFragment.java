/*
 * Shows one RSS article in a WebView, with buttons for font size, favorite, share and back.
 * newInstance packs the item into the fragment's arguments. onActivityCreated reads them, loads
 * the stored font level, sets up the WebView and starts RssNewsDetailTask with the fragment as its
 * callback. onPreExecute renders a loading page, and onPostExecute renders the fetched article.
 * Before rendering, the article HTML has its event attributes renamed, most tags stripped and each
 * image wrapped in a link that calls back into Java. Image taps and "read original" taps come back
 * through the js2java bridge and open the image viewer or an ACTION_VIEW intent.
 */
package com.elnoren.mobile.rss.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.elnoren.core.util.StringUtil;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.rss.RssFavoriteTask;
import com.elnoren.mobile.rss.RssChannelItemInfo;
import com.elnoren.mobile.rss.RssNewsDetailInfo;
import com.elnoren.mobile.rss.RssNewsDetailTask;
import com.elnoren.mobile.rss.RssStatusInfo;
import com.elnoren.mobile.rss.dao.ReadTimeRecorder;
import com.elnoren.mobile.rss.dao.RssFavoriteStore;
import com.elnoren.mobile.rss.dao.RssSettingsDao;
import com.elnoren.mobile.rss.dao.RssSiteStore;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.share.ShareDialog;
import com.elnoren.share.ShareListener;
import com.elnoren.share.document.ShareBean;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.Logger2;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.weixin.WeixinApi;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the TaskCallback of its own RssNewsDetailTask, so newsDetail stays null until
 * onPostExecute has run.
 */
public class RssArticleFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener, TaskCallback {
	/**
	 * Receives the two quoted strings that processImages writes into each image link; index is the
	 * image's position among the article's self-closing img tags.
	 */
	public interface RssImgOnClickListener {
		void onClick(String position, String index);
	}

	/**
	 * Compared with fontSizePx, not with fontLevel: with base 8 and step 2, levels 1, 2 and 3 give
	 * 10, 12 and 14, and a click at 14 wraps back to level 1.
	 */
	private static final int MAX_FONT_LEVEL = 14;
	private static final int FONT_SIZE_BASE = 8;
	private static final int CACHE_LIMIT = 50;
	private static final String TAG = RssArticleFragment.class.getSimpleName();

	/**
	 * Keys shared by newInstance and the reads in onActivityCreated and loadArticle.
	 */
	private static String ARG_UUID = "curUUID";
	private static String ARG_POSITION = "position";
	private static String ARG_CHANNEL_ITEM_INFO = "rssChannelItemInfo";

	private WebView webView;
	private View progressBar;
	ImageView collectButton;
	private ImageView textButton;
	private ImageView backButton;
	private ImageView shareButton;

	private RssSettingsDao settingStore;
	/**
	 * Set only in onPostExecute; the collect button ignores clicks while it is null.
	 */
	private RssNewsDetailInfo newsDetail;
	/**
	 * The stored status record whose done field holds the user's font level.
	 */
	private RssStatusInfo readSetting;
	private RssSiteStore uuidStore;
	private RssFavoriteStore itemStore;
	private RssChannelItemInfo channelItem;
	private ShareDialog shareManager;

	/**
	 * fontSizePx is in dp units; applyFontSize and buildFontScript convert it with
	 * DisplayUtils.dipToPx before it reaches the page.
	 */
	private int fontSizeStep = 2;
	private int fontSizePx;
	private int fontLevel = 1;

	/**
	 * Written into every image link as the first openImage argument.
	 */
	private int position;
	private WeixinApi weixinHelper;
	private ImageLoader2 imageLoader = ImageLoader2.getInstance();

	/**
	 * Storing the values in the arguments Bundle rather than in fields lets them survive when the
	 * system recreates the fragment.
	 */
	static RssArticleFragment newInstance(String curUUID, int position, RssChannelItemInfo item) {
		RssArticleFragment fragment = new RssArticleFragment();

		Bundle args = new Bundle();
		args.putString(ARG_UUID, curUUID);
		args.putInt(ARG_POSITION, position);
		args.putParcelable(ARG_CHANNEL_ITEM_INFO, item);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Only looks views up and sets their icons; click listeners are attached later in initWebView,
	 * which runs from onActivityCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.rss_channel_content_scrollview, null);

		webView = (WebView) rootView.findViewById(R.id.rss_read_txt);
		progressBar = rootView.findViewById(R.id.pbRssReadWait);
		View topBar = rootView.findViewById(com.elnoren.video.R.id.top_bar);

		textButton = (ImageView) topBar.findViewById(com.gartetor.core.R.id.rss_read_text);
		textButton.setImageResource(R.drawable.rss_img_text);
		collectButton = (ImageView) topBar.findViewById(com.gartetor.core.R.id.rss_read_collect);
		collectButton.setImageResource(R.drawable.rss_img_uncollect);
		backButton = (ImageView) topBar.findViewById(com.gartetor.core.R.id.rss_read_back);
		backButton.setImageResource(R.drawable.rss_img_back);
		backButton.setVisibility(View.VISIBLE);
		shareButton = (ImageView) topBar.findViewById(com.gartetor.core.R.id.rss_read_share);
		shareButton.setImageResource(R.drawable.rss_img_share);

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Registered on attach so the helper is ready before any share button can call share().
		weixinHelper = WeixinApi.getInstance(activity);
		weixinHelper.register();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Needs a logged-in user, since getId() is called on the result without a null check.
		UserInfo curUser = SessionManager.getInstance(getActivity()).getCurrentUser();

		position = getArguments().getInt(ARG_POSITION);
		itemStore = RssFavoriteStore.getInstance(getActivity().getApplicationContext(), curUser.getId());
		String curUUID = getArguments().getString(ARG_UUID);
		uuidStore = RssSiteStore.getInstance(getActivity().getApplicationContext(), curUUID);
		channelItem = getArguments().getParcelable(ARG_CHANNEL_ITEM_INFO);

		// Order matters: fontSizePx must be set before the page scripts are built, the WebView
		// must be set up before loadArticle, and the task's onPreExecute already writes into the
		// WebView.
		loadReadSetting();
		initWebView();
		shareManager = new ShareDialog(getActivity(), shareListener);
		loadArticle();
	}

	/**
	 * Recomputes fontSizePx from the stored level, so callers only need to push the new size into
	 * the page afterwards.
	 */
	private void loadReadSetting() {
		RssStatusInfo info = getReadSetting();
		if (info == null) {
			UserInfo curUser = SessionManager.getInstance(getActivity()).getCurrentUser();
			info = new RssStatusInfo();
			info.setDone(2);
			info.setLabel(curUser.getId());
			settingStore.saveStatus(info);
			fontLevel = 1;
		} else {
			// A user with nothing stored gets the default of 2 from getReadSetting, which gives
			// fontSizePx 12.
			fontLevel = info.getDone();
		}
		readSetting = info;
		updateFontSize();
	}

	/**
	 * Creates the settings DAO on first use; the default record it builds when nothing is stored
	 * is not saved here.
	 */
	protected RssStatusInfo getReadSetting() {
		if (settingStore == null) {
			settingStore = RssSettingsDao.getInstance(getActivity().getApplicationContext());
		}
		UserInfo curUser = SessionManager.getInstance(getActivity()).getCurrentUser();
		RssStatusInfo info = null;
		info = settingStore.getStatus(curUser.getId());
		if (info == null) {
			info = new RssStatusInfo();
			info.setDone(2);
			info.setLabel(curUser.getId());
		}
		return info;
	}

	private void updateFontSize() {
		// Example: level 2 gives 8 + 2 * 2 = 12.
		fontSizePx = FONT_SIZE_BASE + fontLevel * fontSizeStep;
	}

	private void loadArticle() {
		RssChannelItemInfo item = null;
		// Without a channel item, the task receives an item whose only field is the id taken from
		// the UUID argument.
		if (channelItem == null) {
			String curUUID = getArguments().getString(ARG_UUID);
			item = new RssChannelItemInfo();
			item.setId(curUUID);
		} else {
			item = channelItem;
		}

		RssNewsDetailTask task = new RssNewsDetailTask(getActivity());
		task.setSiteStore(uuidStore);
		task.setFavoriteStore(itemStore);
		task.setCallback(this);
		// Runs asynchronously; the result comes back through onPreExecute and onPostExecute on
		// this fragment.
		task.execute(new RssChannelItemInfo[] { item });
	}

	@SuppressLint("JavascriptInterface")
	private void initWebView() {
		WebSettings settings = webView.getSettings();
		settings.setDefaultTextEncodingName("utf-8");
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// The name must match the window.js2java calls written by processImages and buildHeader.
		webView.addJavascriptInterface(new Js2Java(), "js2java");
		webView.setWebChromeClient(new WebChromeClient());
		// Setting a WebViewClient keeps navigation inside this WebView instead of handing URLs to
		// another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});

		webView.setFocusable(true);
		webView.setOnLongClickListener(this);

		textButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	// On old WebView versions text selection is started by emulating a held shift key.
	@Override
	public boolean onLongClick(View view) {
		try {
			int sdkVer = Build.VERSION.SDK_INT;
			// API 5 and lower use the boolean overload; API 13 and up return false so the
			// WebView's own long-press handling runs; API 6 to 12 use the no-argument method. Any
			// reflection failure is printed, and the click is still reported as consumed.
			if (sdkVer <= 5) {
				Method method = WebView.class.getMethod("emulateShiftHeld", new Class[] { Boolean.TYPE });
				method.invoke(view, false);
			} else if (sdkVer >= 13) {
				return false;
			} else {
				Method method = WebView.class.getMethod("emulateShiftHeld");
				method.invoke(view);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}

	/**
	 * Public hook that rereads the stored level, which may have changed elsewhere, and pushes it
	 * into the loaded page; it does nothing if the fragment is detached or its view was never
	 * created.
	 */
	public void refreshContent() {
		if (getActivity() == null || webView == null) {
			return;
		}
		loadReadSetting();
		applyFontSize();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == com.gartetor.core.R.id.rss_read_text) {
			// The size is updated, saved only if changed, then pushed to the page through setFont,
			// without reloading.
			if (fontSizePx < MAX_FONT_LEVEL) {
				fontLevel++;
			} else {
				fontLevel = 1;
			}
			updateFontSize();
			saveFontLevel();
			applyFontSize();
		} else if (id == com.gartetor.core.R.id.rss_read_collect) {
			if (newsDetail != null) {
				if (newsDetail.isFavorite()) {
					removeFavorite();
				} else {
					addFavorite();
				}
			}
		} else if (id == com.gartetor.core.R.id.rss_read_share) {
			// Only items with resource type 13 open the share dialog; for others the button does
			// nothing.
			if (channelItem != null && channelItem.getResourceType() == 13) {
				shareManager.show();
			}
		} else if (id == com.gartetor.core.R.id.rss_read_back) {
			getActivity().onBackPressed();
		}
	}

	private void applyFontSize() {
		// Calls the setFont function that buildFontScript put in the page, so it has an effect
		// only once a page built by buildPage is loaded.
		int fontSize = DisplayUtils.dipToPx(getActivity(), fontSizePx);
		webView.loadUrl("javascript:setFont('" + fontSize + "px')");
	}

	private void saveFontLevel() {
		// Skips the database write when the level is unchanged.
		if (readSetting.getDone() != fontLevel) {
			readSetting.setDone(fontLevel);
			settingStore.saveStatus(readSetting);
		}
	}

	private void removeFavorite() {
		// The icon is switched before the task runs; on a false result it is switched back, and on
		// success the favorite update time is recorded and newsDetail is marked.
		collectButton.setImageResource(R.drawable.rss_img_uncollect);
		RssFavoriteTask task = new RssFavoriteTask(itemStore, false);
		task.setCallback(new AsyncTaskBase() {
			@Override
			public void onPostExecute(Object result) {
				// The task result is expected to be a Boolean.
				boolean status = (Boolean) result;
				if (status) {
					ReadTimeRecorder.setFavoriteUpdateTime(collectButton.getContext(), System.currentTimeMillis());
					updateFavoriteState(false);
				} else {
					collectButton.setImageResource(R.drawable.rss_img_collect);
				}
			}
		});
		task.start(new RssNewsDetailInfo[] { newsDetail });
	}

	private void addFavorite() {
		// Mirror of removeFavorite: the collect icon is shown first and reverted if the task
		// reports failure.
		collectButton.setImageResource(R.drawable.rss_img_collect);
		RssFavoriteTask task = new RssFavoriteTask(itemStore, true);
		task.setCallback(new AsyncTaskBase() {

			@Override
			public void onPostExecute(Object result) {
				boolean status = (Boolean) result;
				if (status) {
					ReadTimeRecorder.setFavoriteUpdateTime(collectButton.getContext(), System.currentTimeMillis());
					updateFavoriteState(true);
				} else {
					collectButton.setImageResource(R.drawable.rss_img_uncollect);
				}
			}
		});
		task.start(new RssNewsDetailInfo[] { newsDetail });
	}

	private void updateFavoriteState(boolean favorite) {
		// Changes only the in-memory flag that the collect button reads; the store itself is
		// written by RssFavoriteTask.
		if (newsDetail != null) {
			newsDetail.setFavorite(favorite);
			if (favorite) {
				ToastUtils.show(getActivity(), getActivity().getString(com.gartetor.core.R.string.message_add_to_favorite));
			} else {
				ToastUtils.show(getActivity(), getActivity().getString(com.gartetor.core.R.string.message_remove_from_favorite));
			}
		}
	}

	private void loadHtml(WebView webView, String head, String body) {
		String page = buildPage(webView.getContext(), head, body);
		webView.loadDataWithBaseURL("file://" + Environment.getExternalStorageDirectory().getAbsolutePath(), page, "text/html", "utf-8", null);
	}

	private String buildArticleHtml() {
		String html = newsDetail.getArticle();
		// Renames inline event attributes, so that <img onerror="x"> becomes <img
		// data-onerror="x"> and no longer runs. This must happen before resizeImages, or the
		// onload that method adds would be renamed too.
		html = html.replaceAll("(?i)([\\s/\"'])(on\\w+\\s*=)", "$1data-$2");
		html = resizeImages(html);
		html = processImages(html, position);
		return html;
	}

	// Strips unsupported tags and wraps every image in a link that opens the image viewer.
	private String processImages(String html, int position) {
		// Removes every tag whose name does not begin with br, p, img or a, and every &nbsp;. For
		// example <span><b>hi</b></span> becomes hi, while <pre> and <audio> are kept because of
		// their first letters.
		Pattern tagPattern = Pattern.compile("</?(?!br|/?p|img|a)[^>]*>|&nbsp;");
		Matcher matcher = tagPattern.matcher(html);
		html = matcher.replaceAll("");

		// Only self-closing <img .../> tags match, so an <img ...> without the slash is left
		// without a click link.
		Pattern imgPattern = Pattern.compile("<img[^>]*/>");
		matcher = imgPattern.matcher(html);

		int count = 0;
		// The matcher keeps scanning the string as it was before the loop, so each find sees
		// unwrapped text even though html is being rewritten.
		while (matcher.find()) {
			String img = matcher.group();
			String onclick = img;
			// count numbers the matched tags in document order; getImageUrls rebuilds the same
			// order by scanning the article with the same pattern.
			String params = "'" + position + "', '" + count + "'";
			onclick = resolveImage(onclick);
			count++;
			onclick = "<a onclick=\"window.js2java.openImage(" + params + "); \">" + onclick + "</a>";

			html = html.replace(img, onclick);
		}

		return html;

	}

	// Points the image at its cached file if present, otherwise starts downloading it into the cache.
	private String resolveImage(String onclick) {
		// A tag without a src attribute, or without a cache path for its URL, is returned
		// unchanged.
		int start = onclick.indexOf("src=\"");
		if (start > 0) {
			start += "src=\"".length();
			String imgUrl = onclick.substring(start, onclick.indexOf("\"", start));
			final String path = CachePaths.getExtractedImagePath(imgUrl);
			if (StringUtils3.isEmpty(path)) {
				return onclick;
			}

			File file = new File(path);
			// On a cache miss the remote URL stays for this render while the download is saved to
			// the cache path, so a later render can use the local file.
			if (!file.exists()) {
				imageLoader.loadImage(imgUrl, new ImageLoadListener() {

					@Override
					public void onComplete(String imageUri, View view, Bitmap loadedImage) {
						if (loadedImage != null) {
							CommonUtils2.saveBitmap(loadedImage, path);
						}
					}
				});
			} else {
				// Replaces every occurrence of the URL in the tag, not only the src value.
				onclick = onclick.replace(imgUrl, "file://" + path);
			}
		}

		return onclick;
	}

	private String resizeImages(String html) {
		// Puts the onload hook right after the tag name of every image; ResizeImage is defined by
		// buildResizeScript.
		return html.replace("<img", "<img onload=\"ResizeImage(this);\" ");
	}

	/**
	 * Both scripts go in the head. The article sits in the only div of the page, so setFont
	 * resizes the article text but not the header. processImages strips any div tags from the
	 * article body.
	 */
	private String buildPage(Context context, String head, String body) {
		StringBuilder buffer = new StringBuilder("<html><head>");
		buffer.append("<style type=\"text/css\">");
		buffer.append("p{text-indent:2em;line-height:1.6;word-break:break-all;}h4{margin-top:5px;margin-bottom:5px;}img{display:block;}");
		buffer.append("</style>");
		buffer.append(buildResizeScript(context));
		buffer.append(buildFontScript(context));
		buffer.append("</head><body>");
		buffer.append(head);
		buffer.append("<div>");
		buffer.append(body);
		buffer.append("</div>");
		buffer.append("</body></html>");

		return buffer.toString();
	}

	/**
	 * Copies the fetched detail into a channel item so one renderer produces both the loading
	 * header and the final one.
	 */
	private String buildHeader(RssNewsDetailInfo detail) {
		RssChannelItemInfo info = new RssChannelItemInfo();
		info.setTitle(detail.getTitle());
		info.setPubDate(detail.getPubDate());
		info.setSource(detail.getSource());
		info.setSourceUrl(detail.getSourceUrl());
		return buildHeader(info);
	}

	/**
	 * A null item yields null rather than markup. Text fields are HTML-encoded, and missing fields
	 * are simply left out.
	 */
	private String buildHeader(RssChannelItemInfo info) {
		if (info == null) {
			return null;
		}

		StringBuilder buffer = new StringBuilder();

		buffer.append("<span style=\"padding:3 \"><font size=\"5\"><strong>");
		if (info.getTitle() != null) {
			buffer.append(TextUtils.htmlEncode(info.getTitle()));
		}
		buffer.append("</strong></font>");
		buffer.append("<br />");
		buffer.append("<font size=\"2\" color=\"#666666\">");
		if (info.getPubDate() != null) {
			buffer.append(TextUtils.htmlEncode(info.getPubDate()));
		}
		if (info.getSource() != null) {
			buffer.append("  " + TextUtils.htmlEncode(info.getSource()));
		}
		buffer.append("</font>");

		buffer.append("</span>");
		if (!StringUtil.isEmpty(info.getSourceUrl())) {
			// The link sits inside a JavaScript string inside an HTML attribute, so escape it for both.
			String sourceUrl = info.getSourceUrl().replace("\\", "\\\\").replace("'", "\\'")
					.replace("&", "&amp;").replace("\"", "&quot;");
			buffer.append("<span style=\"float:right; background-color:#00A0DE; padding:3 \" >");
			buffer.append("<a onclick=\"window.js2java.openLink('"+sourceUrl+"')\">");
			buffer.append("<font size=\"2\" color=\"white\"  >阅读原文</font>");
			buffer.append("</a>");
			buffer.append("</span>");
		}

		buffer.append("<hr>");

		return buffer.toString();
	}

	private class Js2Java {
		@JavascriptInterface
		public void openImage(String position, String index) {
			if (imageClickListener != null) {
				imageClickListener.onClick(position, index);
			}
		}

		@JavascriptInterface
		public void openLink(String link) {
			if (StringUtil.isEmpty(link)){
				ToastUtils.show(getActivity(), "原文链接为空，打开失败。");
				return;
			}else{
				if (!StringUtils3.isUrl(link)) {
					link = "http://" + link;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Logger2.debug(TAG, "@JavascriptInterface openLink" + link);
				Uri uri = Uri.parse(link);
				intent.setData(uri);
				startActivity(intent);
			}
		}
	}

	private String buildFontScript(Context context) {
		// setFont sizes every div. The onload handler applies the level that fontSizePx held when
		// the page was built to the first div, which buildPage guarantees is the article wrapper.
		StringBuilder buffer = new StringBuilder("<script language=\"javascript\" type=\"text/javascript\">");
		buffer.append("function setFont(size) {");
		buffer.append("\tvar obj = document.getElementsByTagName('div');");
		buffer.append("\tfor( i = 0; i< obj.length; i++ ){");
		buffer.append("\t\tobj[i].style.fontSize = size;");
		buffer.append("\t}");
		buffer.append("}");
		buffer.append("window.onload=function setFonts() {");
		buffer.append("var obj = document.getElementsByTagName('div');");
		buffer.append("obj[0].style.fontSize = '" + DisplayUtils.dipToPx(context, fontSizePx) + "px';");
		buffer.append("}</script>");

		return buffer.toString();
	}

	private String buildResizeScript(Context context) {
		// Example for a screen width of 720 from DisplayUtils: maxwidth is 690 and minwidth 240. A
		// 400x300 image becomes 690x517.5, and a 100x50 image is tripled to 300x150.
		StringBuilder buffer = new StringBuilder("<script language=\"javascript\" type=\"text/javascript\">");
		buffer.append("function ResizeImage(myimg) {");
		buffer.append("var image = new Image();");
		buffer.append("image.src = myimg.src;");
		buffer.append("var oldwidth;");
		buffer.append("var width=image.width;");
		buffer.append("var height=image.height;");

		buffer.append("var maxwidth=" + (DisplayUtils.getScreenWidth(context) - 30) + ";");
		buffer.append("var minwidth=" + DisplayUtils.getScreenWidth(context) / 3 + ";");

		buffer.append("\tif(width > minwidth){");
		buffer.append("\t\toldwidth = width;");
		buffer.append("\t\twidth = maxwidth;");
		buffer.append("\t\theight = height * maxwidth / oldwidth;");
		buffer.append("\t}");
		buffer.append("\telse {");
		buffer.append("\t\twidth = width * 3;");
		buffer.append("\t\theight = height * 3;");
		buffer.append("\t}");
		buffer.append("myimg.width = width;");
		buffer.append("myimg.height = height;");

		buffer.append("}</script>");

		return buffer.toString();
	}

	@Override
	public void onPreExecute() {
		// Without a channel item no placeholder page is drawn; only the progress bar is shown.
		if (channelItem != null) {
			String header = buildHeader(channelItem);
			loadHtml(webView, header, "正在载入...");
		}
		progressBar.setVisibility(View.VISIBLE);
		// Raised above the WebView so the bar stays visible while the placeholder page renders.
		progressBar.bringToFront();
	}

	@Override
	public void onPostExecute(Object result) {
		String header = null;
		String article = null;

		newsDetail = (RssNewsDetailInfo) result;
		if (newsDetail != null) {
			// A non-empty author from the channel item replaces the one in the fetched detail.
			if (channelItem != null && !StringUtils2.isEmpty(channelItem.getAuthor())) {
				newsDetail.setAuthor(channelItem.getAuthor());
			}
			if (newsDetail.isFavorite()) {
				collectButton.setImageResource(R.drawable.rss_img_collect);
			} else {
				collectButton.setImageResource(R.drawable.rss_img_uncollect);
			}

			// A null result and an empty article both fall back to the channel item's header and a
			// load-failed message; the header can then be null.
			if (!StringUtil.isEmpty(newsDetail.getArticle())) {
				header = buildHeader(newsDetail);
				article = buildArticleHtml();
			} else {
				header = buildHeader(channelItem);
				article = "内容加载失败";
			}
		} else {
			header = buildHeader(channelItem);
			article = "内容加载失败";
		}

		loadHtml(webView, header, article);
		progressBar.setVisibility(View.GONE);
	}

	// Cached file paths of the article's images, in order; "" where a tag has no usable src.
	protected String[] getImageUrls() {
		// Scans the raw article rather than the processed HTML, and yields cache paths, not remote
		// URLs.
		List<String> urlList = new ArrayList<String>();
		Pattern imgPattern = Pattern.compile("<img[^>]*/>");
		Matcher matcher = imgPattern.matcher(newsDetail.getArticle());
		while (matcher.find()) {
			String img = matcher.group();
			int start = img.indexOf("src=\"");
			if (start > 0) {
				start += "src=\"".length();
			} else {
				urlList.add("");
				continue;
			}
			int end = img.indexOf("\"", start);
			// An empty src="" gives end equal to start, so it yields "".
			if (end > start) {
				urlList.add(CachePaths.getExtractedImagePath(img.substring(start, end)));
			} else {
				urlList.add("");
			}
		}

		String[] imageUrls = new String[urlList.size()];

		for (int i = 0; i < imageUrls.length; i++) {
			imageUrls[i] = urlList.get(i);
		}
		return imageUrls;
	}

	@Override
	public void onUpdateProgress(Object progress) {
	}

	/**
	 * position is not used; index picks the starting image. Because the activity, not the
	 * fragment, starts the viewer with request code 200, the result goes to the activity's
	 * onActivityResult.
	 */
	private RssImgOnClickListener imageClickListener = new RssImgOnClickListener() {
		@Override
		public void onClick(String position, String index) {
			Intent intent = new Intent(getActivity(), RssChannelContentImageActivity.class);
			intent.putExtra("imageuris", getImageUrls());
			intent.putExtra("imageposition", Integer.valueOf(index));
			getActivity().startActivityForResult(intent, 200);
			getActivity().overridePendingTransition(io.vov.vitamio.R.anim.alpha_in, io.vov.vitamio.R.anim.hold);
		}
	};

	/**
	 * Returns true when there is no channel item or the WeChat share was sent, and false for
	 * non-friend requests. circle selects the moments feed over a single chat.
	 */
	private boolean share(boolean friend, boolean circle) {
		if (channelItem == null) {
			return true;
		} else {
			ShareBean bean = buildShareBean();
			if (friend) {
				weixinHelper.shareWebPage(null, bean.getUrl(), bean.getSubject(), bean.getImage(), bean.getContent(), circle);
			} else {
				return false;
			}
			return true;
		}
	}

	@SuppressLint("DefaultLocale") private String buildShareUrl() {
    	// Only the d query parameter of the detail URL is reused. For id 42 and d abc the result
    	// is shareMediaType=6&dxNumber=42&d=abc&languageType=0&source= with source left empty.
    	String url = channelItem.getDeatilUrl();
    	String d = HttpUtils2.getParamValue(HttpUtils2.parseParams(url), "d");

    	return String.format("shareMediaType=%d&dxNumber=%s&d=%s&languageType=%d&source=",
    			6, channelItem.getId(), d, 0, "");
    }

	/**
	 * The type 6 here matches shareMediaType in the share URL; the content is left empty and no
	 * image is set.
	 */
	final ShareBean buildShareBean() {
        if (channelItem == null) {
            return null;
        }
        ShareBean bean = new ShareBean();
        bean.setType(6);
        bean.setUrl(buildShareUrl());
        bean.setSubject(channelItem.getTitle());
        bean.setContent("");
        return bean;
    }

	/**
	 * Yixin sharing always reports false; the two WeChat entries differ only in the circle flag
	 * passed to share.
	 */
	private ShareListener shareListener = new ShareListener() {
		@Override
		public boolean shareByYixin() {
			return false;
		}

		@Override
		public boolean shareByWeixinFriends() {
			return share(true, true);
		}

		@Override
		public boolean shareByWeixinFriend() {
			return share(true, false);
		}

		@Override
		public ShareBean getShareBean() {
			return buildShareBean();
		}
	};
}
