/*
 * Turns a message-center profile into a screen. It finds the message body, either already stored
 * through MessageDao or fetched by a MessageBodyLoader. It then routes the body by its numeric
 * type id to a handler that parses the body JSON and starts a matching activity. handleProfile is
 * the entry point; it also resolves the message category into currentCategory, which the HTML and
 * URL handlers read for their title, so it must run before dispatchBody. The loader's result comes
 * back through MessageLoadCallback, which reuses dispatchBody and the shared context, store and
 * callback fields, and the optional DispatchCallback is told once the profile has been handled on
 * either path.
 */
package com.elnoren.mobile.messagecenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.weixin.WeiXinLoadingActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.video.player.SsvideoPlayerActivity;
import com.gartetor.bookstore.document.BookInfo;
import com.gartetor.bookstore.ui.OpdsBookDetailActivity;
import com.gartetor.scholarship.ui.BookDetailActivity;
import com.gartetor.scholarship.ui.JournalDetailActivity;
import com.gartetor.scholarship.ui.NewsPaperWebViewer;
import com.gartetor.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDispatcher {
	
	/**
	 * Used both to start activities and to show toasts; MessageLoadCallback reads it directly, as
	 * it does store and callback.
	 */
	Context context;
	
	/**
	 * Local message store; bodies fetched by the loader are inserted here, so a later
	 * handleProfile for the same profile id is served from it without a load.
	 */
	MessageDao store;
	
	/**
	 * Optional listener; may be null, and every place that notifies it checks for that first.
	 */
	DispatchCallback callback;
	
	/**
	 * Set by handleProfile before any dispatch; only openHtmlPage and openUrlPage read it, for the
	 * viewer title, and they leave the title unset when it is null.
	 */
	private MessageCategory currentCategory;
	
	public MessageDispatcher(Context c) {
		context = c;
		store = new MessageDao(c);
	}
	
	/**
	 * Precondition: a user is logged in, since the current user is dereferenced without a null
	 * check. The category lookup uses the profile's category id together with the user's unit id,
	 * falling back to the category carried by the profile. A stored body is dispatched at once and
	 * the callback fires synchronously; otherwise the body is loaded asynchronously and the
	 * callback fires later from MessageLoadCallback.
	 */
	public void handleProfile(MessageProfile profile) {
		SessionManager sessionManager = SessionManager.getInstance(context);
		UserInfo user = sessionManager.getCurrentUser();
		
		MessageBody body = store.queryBody(profile.getId());
		
		currentCategory = store.queryCategory(profile.getCataid(), user.getUnitId());
		if (currentCategory == null) {
			currentCategory = profile.getCategory();
		}
		
		if (body != null) {
			dispatchBody(body);
			if (callback != null) {
				callback.onDispatched();
			}
			return;
		}
		// The loader needs the user id and the profile; its result, a MessageBody or a String
		// message, arrives in MessageLoadCallback.
		MessageBodyLoader loader = new MessageBodyLoader(context, user.getId(), profile);
	    loader.setLoadCallback(new MessageLoadCallback(this));
	    loader.execute(new String[0]);
	}
	
	/**
	 * Any type id outside 1 to 10 matches no branch and nothing is opened. For example, a body
	 * with type 4 and JSON {"dxNumber":"123","languageType":"0"} opens JournalDetailActivity with
	 * the Chinese flag set to true.
	 */
	void dispatchBody(MessageBody body) {
		int type = body.getTypeId();
		String bodyString = body.getBody();
		
		// An empty or null body only triggers this toast; the type branch still runs afterwards,
		// and for the types that parse JSON the parse then fails into the catch below.
		if (TextUtils.isEmpty(bodyString)) {
			ToastUtils.show(context, R.string.no_data);
		}
		
		try {
			if (type == 1) {
				// RSS详情
				openRssDetail(bodyString);
			} else if (type == 3) {
				// 电子图书详情
				openBookDetail(bodyString);
			} else if (type == 4) {
				// 电子期刊详情
				openJournalDetail(bodyString);
			} else if (type == 5) {
				// 电子报详情
				openNewspaperDetail(bodyString);
			} else if (type == 2) {
				// 新闻详情
				openNewsDetail(bodyString);
			} else if (type == 6) {
				// 电子图书详情
				openBookInfo(bodyString);
			} else if (type == 8) {
				//Html页
				openHtmlPage(bodyString);
			} else if (type == 7) {
				//网页
				openUrlPage(bodyString);
			} else if (type == 9) {
				// 视频课程列表
				openVideoList(bodyString);
			} else if (type == 10) {
				// 无动作
				ignoreMessage(bodyString);
			}
		}catch (Exception e) {
			// Any exception from a handler, including a JSONException from a malformed body, is
			// reduced to this toast; nothing propagates to handleProfile, so the callback still
			// fires.
			ToastUtils.show(context, com.gartetor.bookstore.R.string.loading_failed);
		}
	}
	
	
	/**
	 * Notified after a profile has been handled, whether the body came from the store or the
	 * loader, and also when the load failed.
	 */
	public interface DispatchCallback {
		void onDispatched();
	}
	
	/**
	 * Builds the RSS detail URL from the site id and the item id; e.g. siteID "s1" and item id
	 * "42" give ...detail?skey=s1&id=42&stype=rss.
	 */
	private void openRssDetail(String bodyRssString) throws JSONException {	
		
		JSONObject jobject = new JSONObject(bodyRssString);
		
		String id = jobject.optString("");
		String source = jobject.optString("");
		
		String skey = jobject.optString("siteID");
		
		String title = jobject.optString("title");
	
		Intent intent = new Intent();
			
		WebViewerParams params = new WebViewerParams();
		
		params.setTitle(title);
		 
		String detailUrl = "http://app.example/webapp/scribe/detail?skey=%s&id=%s&stype=rss"; 
		detailUrl = String.format(detailUrl, skey, id);
		params.setUrl(detailUrl);
		
		params.setUseClientTool(2);
		
		intent.setClass(context, WebAppCommonViewer.class);
		
		intent.putExtra("webViewerParams", params);
		
		context.startActivity(intent);
	}

	
	/**
	 * Does not open BookDetailActivity itself: the bundle uses BookDetailActivity's keys but is
	 * handed to WeiXinLoadingActivity with loading type 1. languageType "0" sets the Chinese flag;
	 * any other value, or a missing key (default ""), clears it.
	 */
	private void openBookDetail(String bodyBookString) throws JSONException{

		JSONObject jobject = new JSONObject(bodyBookString);
		
		String id = jobject.optString("", "");
		String dxNumber = jobject.optString("dxNumber", "");
		String lanuageType = jobject.optString("languageType", "");
		
		String source = jobject.optString("", "");
		String publishDate = jobject.optString("publishdate", "");
		String title = jobject.optString("title", "");
		
		Bundle bundle = new Bundle();
		bundle.putCharSequence(BookDetailActivity.KEY_ID, id);
		bundle.putCharSequence(BookDetailActivity.KEY_DX_NUMBER, dxNumber);
		bundle.putBoolean(BookDetailActivity.KEY_IS_CHINESE, lanuageType.equals("0") ? true : false);// 语种：0为中文
		bundle.putInt("_key_WeiXinLoading_type", 1);
		
		
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(context, WeiXinLoadingActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Reads the same fields as openBookDetail but goes straight to JournalDetailActivity with
	 * KEY_TYPE 3; the language flag is put under a literal key name instead of a class constant.
	 */
	private void openJournalDetail(String bodyJournalString) throws JSONException {

		
		JSONObject jobject = new JSONObject(bodyJournalString);
		
		String id = jobject.optString("", "");
		String dxNumber = jobject.optString("dxNumber", "");
		String lanuageType = jobject.optString("languageType", "");
		String source = jobject.optString("", "");
		String publishDate = jobject.optString("publishdate", "");
		String title = jobject.optString("title", "");
		
		Bundle bundle = new Bundle();
		bundle.putCharSequence(JournalDetailActivity.KEY_ID, id);
		bundle.putCharSequence(JournalDetailActivity.KEY_DX_NUMBER, dxNumber);
		bundle.putBoolean("JournalDetailActivity_lanuage_chinese", lanuageType.equals("0") ? true : false);// 语种：0为中文
		bundle.putInt(JournalDetailActivity.KEY_TYPE, 3);

		Intent journalIntent = new Intent();
		journalIntent.putExtras(bundle);
		journalIntent.setClass(context, JournalDetailActivity.class);
		context.startActivity(journalIntent);

	}	
	
	private void openNewspaperDetail(String bodyNewsPaperString) throws JSONException {

		JSONObject jobject = new JSONObject(bodyNewsPaperString);
		
		String id = jobject.optString("", "");
		String dxNumber = jobject.optString("dxNumber", "");
		String lanuageType = jobject.optString("languageType", "");
		
		String title = jobject.optString("title", "");
		
		String url = AppUrls.NEWSPAPER_JSON_URL;
		// The template is formatted with dxNumber first and id second, so its placeholders must
		// follow that order.
		String jsonUrl = String.format(url, dxNumber, id);
		
		Intent newspaperIntent = new Intent();
		newspaperIntent.putExtra("title", title);
		newspaperIntent.putExtra("jsonurl", jsonUrl);
		newspaperIntent.putExtra("dxid", dxNumber);
		newspaperIntent.setClass(context, NewsPaperWebViewer.class);
		context.startActivity(newspaperIntent);		
		
	}	
	
	/**
	 * Works like openRssDetail, but the skey comes from the body's dxid field and stype is np.
	 */
	private void openNewsDetail(String bodyNewsString) throws JSONException {

		JSONObject jobject = new JSONObject(bodyNewsString);
		
		String skey = jobject.optString("dxid");
		String id = jobject.optString("");
		String source = jobject.optString("");
		String title = jobject.optString("title");
		
		Intent intent = new Intent();
			
		WebViewerParams params = new WebViewerParams();
		
		params.setTitle(title);
		 
		String detailUrl = "http://app.example/webapp/scribe/detail?skey=%s&id=%s&stype=np"; 
		detailUrl = String.format(detailUrl, skey, id);
		params.setUrl(detailUrl);
		
		params.setUseClientTool(2);
		
		intent.setClass(context, WebAppCommonViewer.class);
		
		intent.putExtra("webViewerParams", params);
		
		context.startActivity(intent);
	}
	
	/**
	 * Copies the book fields into a BookInfo for OpdsBookDetailActivity, with downloadUrl becoming
	 * the book path. optString without a default yields "" for absent keys, so missing fields
	 * become empty strings, not null.
	 */
	private void openBookInfo(String bodyBookInfoString) throws JSONException {
		JSONObject jobject = new JSONObject(bodyBookInfoString);
		
		BookInfo bookInfo = new BookInfo();
		bookInfo.setAuthor(jobject.optString("author"));
		bookInfo.setBookCover(jobject.optString("bookCover"));
		bookInfo.setBookPath(jobject.optString("downloadUrl"));
		bookInfo.setCategory(jobject.optString("category"));
		bookInfo.setDxid(jobject.optString("dxid"));
		bookInfo.setIssued(jobject.optString("issued"));
		bookInfo.setSummary(jobject.optString("summary"));
		bookInfo.setTitle(jobject.optString("title"));
		bookInfo.setFileType(jobject.optString("fileType"));
		
		Intent intent = new Intent(context, OpdsBookDetailActivity.class);
		intent.putExtra("bookInfo", bookInfo);
		context.startActivity(intent);
	}
	
	/**
	 * Shows the body's content field as inline HTML; with no content field an empty page is shown
	 * instead of an error.
	 */
	private void openHtmlPage(String requestUrl) throws JSONException {
		// 打开内建的浏览器
		WebViewerParams params = new WebViewerParams();
		if (currentCategory != null)
			params.setTitle(currentCategory.getName());
		
		params.setUseClientTool(1);
		JSONObject jsonObject  = new JSONObject(requestUrl);
		String content = "";
		if(jsonObject.has("content")){
			content = jsonObject.getString("content");
		}
		params.setHtml(content);
		Intent intent = new Intent(context, WebAppViewerActivity.class);
		intent.putExtra("webViewerParams", params);
		context.startActivity(intent);
	}

	/**
	 * Same steps as openHtmlPage, except the content field is loaded as a URL.
	 */
	private void openUrlPage(String requestUrl) throws JSONException {
		// 打开内建的浏览器
		WebViewerParams params = new WebViewerParams();
		if (currentCategory != null)
			params.setTitle(currentCategory.getName());
		
		params.setUseClientTool(1);
		JSONObject jsonObject  = new JSONObject(requestUrl);
		String url = "";
		if(jsonObject.has("content")){
			url = jsonObject.getString("content");
		}
		params.setUrl(url);
		Intent intent = new Intent(context, WebAppViewerActivity.class);
		intent.putExtra("webViewerParams", params);
		context.startActivity(intent);
	}

	/**
	 * Passes the raw body through unparsed under videoListString, so this type cannot fail on JSON
	 * here.
	 */
	private void openVideoList(String videoListString) {
		
		Intent intent = new Intent(context, SsvideoPlayerActivity.class);
		Bundle b = new Bundle();
		b.putInt("videoType", 1);
		b.putBoolean("canTraceAfter", true);
		b.putInt("moduleId", 6);
		b.putString("from", "webapp");
		b.putString("videoListString", videoListString);
		intent.putExtras(b);
		context.startActivity(intent);
	}

	private void ignoreMessage(String requestUrl) {
		// 无任何动作
	}
	
	public DispatchCallback getCallback() {
		return callback;
	}
	public void setCallback(DispatchCallback callback) {
		this.callback = callback;
	}
	
	
}
