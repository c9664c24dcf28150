/*
 * Loads one group message body in the background through MyAsyncTask. doInBackground calls
 * parseBody, which downloads the group message detail and builds a MessageBody. onPostExecute then
 * hands the callback either that body or the recorded error text. parseBody sets errorMessage on
 * each failing path and returns null, so deliverResult picks the text whenever no body came back.
 * For type 6 messages the body is a JSON object naming a dxid, and a second request replaces the
 * content with the msg field of the epub book detail.
 */
package com.elnoren.mobile.messagecenter;

import android.content.Context;
import android.text.TextUtils;

import com.elnoren.mobile.ApiUrls;
import com.gartetor.bookstore.R;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.util.HttpUtils2;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import org.json.JSONObject;

import roboguice.RoboGuice;

public class MessageBodyLoader extends MyAsyncTask{
		
	@Inject @Named("uniqueId") private String uniqueId;
	private Context context;
	private String unitId;
	private MessageProfile profile;
	/**
	 * Written by parseBody on the worker thread and read by deliverResult afterwards; it stays
	 * null when a body was built.
	 */
	private String errorMessage;
	
	public MessageBodyLoader(Context context, String unitId, MessageProfile profile) {
		this.context = context;
		this.unitId = unitId;
		this.profile = profile;
		// Fills the @Inject field uniqueId from the context's injector, so it is set before the
		// task can run.
		RoboGuice.getInjector(context).injectMembersWithoutViews(this);
	}

	/**
	 * The params are ignored; the URL comes from unitId and the profile id alone.
	 */
	protected MessageBody parseBody(String... params) {
		MessageBody msgBody = null;
		String url = ApiUrls.groupMessageDetailUrl(unitId, profile.getId());
		try {
			String result = HttpUtils2.fetchString(url);
			// TextUtils.isEmpty treats both null and "" as a failed fetch.
			if (TextUtils.isEmpty(result)) {
				errorMessage = loadString(R.string.loading_failed);
			} else {
				JSONObject json = new JSONObject(result);
				if (json.optInt("result", 0) != 1) {
					errorMessage = json.optString("errorMsg", loadString(R.string.loading_failed));
				} else {
					JSONObject jsItem = json.optJSONObject("msg");
					if (jsItem == null) {
						errorMessage = loadString(com.elnoren.mobile.wenhuatongchuan.R.string.no_data);
					} else {
						// getString throws when body is missing, which lands in the catch and
						// reports loading_failed rather than no_data.
						String content = jsItem.getString("body");
						// type 6 bodies only carry a dxid; the real content is fetched separately
						if (profile.getTypeid() == 6) {
							if (TextUtils.isEmpty(content)) {
								errorMessage = loadString(com.elnoren.mobile.wenhuatongchuan.R.string.no_data);
								return msgBody;
							} else {
								JSONObject jsContent = new JSONObject(content);
								String dxid = jsContent.optString("dxid");
								if (TextUtils.isEmpty(dxid)) {
									errorMessage = loadString(com.elnoren.mobile.wenhuatongchuan.R.string.no_data);
									return msgBody;
								} else {
									// Second request: content becomes the epub detail's msg field
									// when that reply's result is 1.
									String epubJson = HttpUtils2.fetchString(ApiUrls.epubBookDetailUrl(dxid));
									if (TextUtils.isEmpty(epubJson)) {
										errorMessage = loadString(R.string.loading_failed);
										return msgBody;
									} else {
										JSONObject djson = new JSONObject(epubJson);
										int r = djson.optInt("result");
										if (r != 1) {
											errorMessage = json.optString("errorMsg", loadString(R.string.loading_failed));
											return msgBody;
										} else {
											content = djson.optString("msg");
										}
									}
								}
							}
						}
						// Covers both paths: a blank body, or a blank or missing epub msg, yields
						// no_data and no MessageBody.
						if (content == null || content.trim().equals("")) {
							errorMessage = loadString(com.elnoren.mobile.wenhuatongchuan.R.string.no_data);
						} else {
							msgBody = new MessageBody();
							msgBody.setCateId(profile.getCataid());
							msgBody.setMsgId(profile.getId());
							msgBody.setTypeId(profile.getTypeid());
							msgBody.setBody(content);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = loadString(R.string.loading_failed);
		}
		return msgBody;
	}

	/**
	 * The callback gets a MessageBody on success and a String otherwise, so it must check the type
	 * of what it receives.
	 */
	protected void deliverResult(MessageBody data) {
		if (data != null) {
			callback.onPostExecute(data);
		} else {
			callback.onPostExecute(errorMessage);
		}
	}

	private String loadString(int resId) {
		return context.getString(resId);
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	@Override
	protected void onPostExecute(Object result) {
		// doInBackground returns a MessageBody or null, so this cast holds, and null is routed to
		// the error text.
		deliverResult((MessageBody) result);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return parseBody((String[])params);
	}

	public MessageProfile getProfile() {
		return profile;
	}

	/**
	 * Replacing the profile changes which message the next parseBody call fetches.
	 */
	public void setProfile(MessageProfile profile) {
		this.profile = profile;
	}
	
}
