/*
 * Loads a friend list from one URL in an AsyncTask and reports to an optional TaskCallback:
 * onPreExecute and onPostExecute run on the UI thread, and an extra progress report comes from the
 * worker thread. An empty URL, a null parse or any exception in loadFriends becomes a
 * TFriendDataList with result 0 and an error message. The body is handled by a FriendDataCallback
 * bound to this task, and parseEntity parses it into ContactPersonInfo items.
 */
package com.elnoren.mobile.contacts;

import android.content.Context;
import android.os.AsyncTask;

import com.elnoren.core.util.StringUtil;
import com.elnoren.email.R;
import com.elnoren.mobile.contacts.bean.TFriendDataList;
import com.elnoren.mobile.util.FastJsonUtil;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.HttpUtils2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;

public class FriendDataTask extends AsyncTask {

	private Context context;
	private String url;
	private List<NameValuePair> params;
	private boolean useCache;
	private boolean flagE;
	private TaskCallback listener;

	/**
	 * The shorter constructors chain down to the full one, with params defaulting to null and
	 * useCache and flagE to false.
	 */
	public FriendDataTask(Context context, String url) {
		this(context, url, null);
	}

	public FriendDataTask(Context context, String url, TaskCallback listener) {
		this(context, url, null, listener);
	}

	public FriendDataTask(Context context, String url,
			List<NameValuePair> params, TaskCallback listener) {
		this(context, url, params, false, listener);
	}

	public FriendDataTask(Context context, String url,
			List<NameValuePair> params, boolean useCache, TaskCallback listener) {
		this(context, url, params, useCache, false, listener);
	}

	public FriendDataTask(Context context, String url,
			List<NameValuePair> params, boolean useCache, boolean flagE,
			TaskCallback listener) {
		this.context = context;
		this.url = url;
		this.params = params;
		this.useCache = useCache;
		this.flagE = flagE;
		this.listener = listener;
	}

	/**
	 * Builds the failure result. When an exception is given, its message, resolved through
	 * CommonUtils2 with the context, is used instead of errorMsg.
	 */
	private TFriendDataList buildErrorList(Context context, Exception e,
			String errorMsg) {
		TFriendDataList tdl = new TFriendDataList();
		tdl.setResult(0);
		if (e != null) {
			tdl.setErrorMsg(CommonUtils2.getExceptionMessage(context, e));
		} else {
			tdl.setErrorMsg(errorMsg);
		}
		return tdl;
	}

	static ParameterizedType newParameterizedType(final Class<?> rawType,
			final Type... typeArguments) {
		return new ParameterizedTypeImpl2(typeArguments, rawType);
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		notifyProgress((Void[]) values);
	}

	protected void notifyProgress(Void... values) {
		if (listener != null) {
			listener.onUpdateProgress(values);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		notifyResult((TFriendDataList) result);
	}

	protected void notifyResult(TFriendDataList result) {
		if (listener != null) {
			listener.onPostExecute(result);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadFriends((String[]) params);
	}

	/**
	 * The execute arguments are not read; the request goes to the url given at construction.
	 */
	protected TFriendDataList loadFriends(String... params) {
		try {
			if (StringUtil.isEmpty(url)) {
				TFriendDataList tdl = buildErrorList(context, null,
						context.getString(R.string.exception_url_is_empty));
				return tdl;
			} else {
				TFriendDataList tdl = null;
				tdl = (TFriendDataList) HttpUtils2.fetchWithHandler(url,
						false, new FriendDataCallback(this));
				if (tdl == null) {
					tdl = buildErrorList(context, null,
							context.getString(R.string.exception_json_syntax));
				}
				// This runs inside doInBackground, so the listener's onUpdateProgress gets the
				// finished list on the worker thread before onPostExecute delivers the same
				// object.
				if (listener != null) {
					listener.onUpdateProgress(tdl);
				}
				return tdl;
			}
		} catch (Exception e) {
			e.printStackTrace();
			TFriendDataList tdl = buildErrorList(context, e, null);
			return tdl;
		}
	}

	/**
	 * Parses into a TFriendDataList whose items are ContactPersonInfo, and falls back to the JSON
	 * syntax error result when parsing yields null.
	 */
	TFriendDataList parseEntity(HttpEntity entity) {
		TFriendDataList tdl=FastJsonUtil.parseEntity(entity,
				TFriendDataList.class, ContactPersonInfo.class);
		if (tdl == null) {
			tdl = buildErrorList(context, null,
					context.getString(R.string.exception_json_syntax));
		}
		return tdl;
	}

}
