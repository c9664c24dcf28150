/*
 * Static parsers that turn JSON strings from the web app into model objects: web viewer and share
 * parameters, login page parameters with form post data, books, class lists and catalog status.
 * fetchCatalogStatus and parseUploadResult fetch their JSON over HTTP themselves. Each method
 * catches parse exceptions and returns what it built before the failure, so callers get null, a
 * default or a partly filled object instead of an exception.
 */
package com.elnoren.mobile.webapp;

import android.text.TextUtils;

import com.elnoren.core.util.StringUtil;
import com.elnoren.document.Book;
import com.elnoren.mobile.fanya.ClazzInfo;
import com.elnoren.upload.entity.UploadFileInfo;
import com.elnoren.video.document.PageResult;
import com.gartetor.scholarship.document.NPCatalogInfo;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.Md5Utils;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelParser {

	/**
	 * 获取章节状态
	 */
	public static int fetchCatalogStatus(NPCatalogInfo npCatalog) {
		// The failure message is preset so it stays in place when the fetch returns nothing or the
		// body is not JSON; the catalog's date field carries this message.
		npCatalog.setDate("网络连接失败，请稍后重试");
		int result = -1;
		String json = HttpUtils2.fetchString(npCatalog.getUrl());
		if (!StringUtil.isEmpty(json)) {
			try {
				JSONObject object = new JSONObject(json);
				// A missing result counts as -1. Any value below 1 replaces the message with the
				// server's errorMsg, and that value is returned.
				result = object.optInt("result", -1);
				if (result < 1) {
					npCatalog.setDate(object.optString("errorMsg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	private static void fillPageInfo(PageResult result, JSONObject msgJsonObject) {
		result.setTotalCount(msgJsonObject.optInt("allCount"));
		result.setPage(msgJsonObject.optInt("page"));
		result.setPageSize(msgJsonObject.optInt("pageSize"));
		result.setPageCount(msgJsonObject.optInt("pageCount"));
	}

/********************************* WebView *********************************/
	
	/**
	 * 解析网页打开参数
	 */
	public static WebViewerParams parseWebViewerParams(String json) {
		// Never returns null: malformed JSON yields params with no fields set.
		WebViewerParams webViewerParams = new WebViewerParams();
		try {
			JSONObject object = new JSONObject(json);
			webViewerParams.setTitle(object.optString("title"));
			webViewerParams.setUrl(object.optString("url"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return webViewerParams;
	}
	
	

	/**
	 * 解析返回网址
	 */
	public static String parseBackUrl(String json) {
		String URL_NAME = "backurl";
		// Any Exception is caught, so the result is the empty string rather than an error whenever
		// parsing fails.
		String backUrl = "";
		try {
			JSONObject object = new JSONObject(json);
			backUrl = object.optString(URL_NAME);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return backUrl;
	}
	
	public static WebViewerParams parseLoginWebParams(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}

		// Stays null on malformed JSON, because the params object is only created after the
		// JSONObject parses.
		WebViewerParams openParam = null;
		try {
			JSONObject object = new JSONObject(json);
			openParam = new WebViewerParams();
			openParam.setCheckLogin(object.optInt("checkLogin"));
			openParam.setLoadType(object.optInt("loadType"));
			openParam.setTitle(object.optString("title"));
			openParam.setUrl(object.optString("webUrl"));
			openParam.setAccountType(object.optInt("loginId"));
			openParam.setPostData(buildPostData(object.optJSONObject("postData")));
			// Toolbar type defaults to 2. Only non-negative values are copied into useClientTool,
			// so a negative type leaves that setting untouched.
			openParam.setToolbarType(object.optInt("toolbarType", 2));
			if (openParam.getToolbarType() >= 0) {
				openParam.setUseClientTool(openParam.getToolbarType());
			}

			openParam.setIsOffline(object.optInt("isOffline", 0));
		} catch (JSONException e) {
		}
		return openParam;
	}

	/**
	 * Joins the object's entries into a key=value string separated by & with no URL encoding, in
	 * the order the keys iterator yields; for example {"a":1,"b":"x"} gives a=1&b=x. Entries with
	 * empty keys are skipped, and a null object gives null.
	 */
	private static String buildPostData(JSONObject json) {
		if (json == null) {
			return null;
		}

		StringBuilder temp = new StringBuilder();
		Iterator<String> it = json.keys();
		while (it.hasNext()) {
			String key = it.next(); // Get key
			if (StringUtils3.isEmpty(key)) {
				continue;
			}
			Object obj = json.opt(key);
			if (obj == null) {
				if (it.hasNext()) {
					temp.append(key + "=&");
				} else {
					temp.append(key + "=");
				}
			} else {
				if (it.hasNext()) {
					temp.append(key + "=" + obj + "&");
				} else {
					temp.append(key + "=" + obj);
				}
			}
		}

		return temp.toString();
	}
	
	
	
/********************************* 分享 *********************************/

	/**
	 * 分享参数
	 */
	public static WebViewerParams parseShareParams(String jsonstr) {
		// Empty input gives null, but malformed JSON still returns an empty params object. The
		// share type is stored as loadType.
		if(TextUtils.isEmpty(jsonstr)){
			return null;
		}
		
		WebViewerParams shareParams = new WebViewerParams();
		try {
			JSONObject json = new JSONObject(jsonstr);
			shareParams.setUrl(json.optString("url"));
			shareParams.setImgUrl(json.optString("imgUrl"));
			shareParams.setLoadType(json.optInt("type"));
			shareParams.setContent(json.optString("content"));
			shareParams.setTitle(json.optString("title"));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return shareParams;
	}

	
/********************************* 书籍 *********************************/

	public static Book parseBook(String bookJson) {
    	JSONObject json = null;
	    Book book = null;
	    
	    try {
			// Malformed JSON leaves book null, since the Book is only created after parsing
			// succeeds.
			json = new JSONObject(bookJson);
			book = new Book();
			String type = json.optString("type");
			String uniqueID = json.optString("uniqueID");
			String remoteUrl = json.optString("remoteUrl");
			String bookName = json.optString("bookName");
			json.optString("message");
			String coverUrl = json.optString("coverUrl");
			int startPage = json.optInt("specifyPage", -1);

	    	if(type != null) {
	    		if (type.contains("/path")) {
					type = type.replace("/path", "");
					if (StringUtils3.isHttpUrl(remoteUrl)) {
						remoteUrl = remoteUrl.replaceFirst("http://", "book://");
					}
				}
	    		book.bookType = Book.getBookType("."+type);
	    	}
	    	book.cover = coverUrl;
	    	book.title = bookName;
	    	book.bookProtocol = remoteUrl;
	    	book.startPage = startPage;
	    	// Without a uniqueID, the ID is the MD5 of the remote URL, taken after any book-scheme
	    	// rewrite, so the same address always maps to the same ID.
	    	if(TextUtils.isEmpty(uniqueID)){
	    		book.ssid = Md5Utils.md5(remoteUrl);
	    	}else{
	    		book.ssid = uniqueID;
	    	}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return book;
	}

	
/********************************* 上传文件 *********************************/

	public static PageResult parseUploadResult(String getUrl, List<UploadFileInfo> items) {
		UploadFileInfo item = null;
		PageResult results = null;

		String jsonString = HttpUtils2.fetchString(getUrl);

		// A null response gives null. A result code of 0 gives a PageResult with pageCount 0 and
		// adds nothing to items.
		if (jsonString != null) {
			try {
				JSONObject result = new JSONObject(jsonString);
				int code = result.optInt("result");
				results = new PageResult();
				if (code == 0) {
					results.setPageCount(0);
				} else {
					JSONObject msgJsonObject = result.optJSONObject("msg");
					JSONArray resultsJsonArray = msgJsonObject == null ? null : msgJsonObject.optJSONArray("results");
					// A nonzero code without msg.results returns null.
					if (resultsJsonArray == null) {
						return null;
					}
					for (int i = 0; i < resultsJsonArray.length(); i++) {
						JSONObject itemJsonObject = resultsJsonArray.getJSONObject(i);
						item = new UploadFileInfo();
						item.setTitle(itemJsonObject.optString("showname"));
						item.setAutor(itemJsonObject.optString("author"));
						item.setUploadTime(itemJsonObject.optLong("inserttime"));
						// Items are appended to the caller's list, which is never cleared here. If
						// an element is not an object, the exception keeps the items added so far
						// and returns the PageResult without paging data.
						items.add(item);
					}
					results.setTotalCount(msgJsonObject.optInt("totalCount"));
					results.setPageCount(msgJsonObject.optInt("pageCount"));
					results.setPage(msgJsonObject.optInt("cpage"));
					results.setPageSize(msgJsonObject.optInt("pageSize"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return results;
	}

	
/********************************* 班级 *********************************/

	public static ArrayList<ClazzInfo> parseClazzList(String jsonString) {
		// Returned empty when clazzList is missing or the JSON is malformed.
		ArrayList<ClazzInfo> clazzinfoList = new ArrayList<ClazzInfo>();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONArray clazzArray = jsonObject.optJSONArray("clazzList");

			for (int i = 0; clazzArray != null && i < clazzArray.length(); i++) {
				JSONObject clazzJsonObject = null;
				clazzJsonObject = clazzArray.optJSONObject(i);
				ClazzInfo clazzInfo = new ClazzInfo();
				clazzInfo.setClazzID(clazzJsonObject.optString("clazzID"));
				clazzInfo.setClazzBBSid(clazzJsonObject.optString("clazzBBSid"));
				clazzInfo.setClazzName(clazzJsonObject.optString("clazzName"));
				clazzInfo.setClazzWebUrl(clazzJsonObject.optString("clazzWebUrl"));
				clazzinfoList.add(clazzInfo);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return clazzinfoList;
	}


}
