/*
 * Fetches a JSON envelope over HTTP on a loader background thread and turns it into a TListData
 * result. With no form parameters in the bundle it issues a gzip GET, otherwise a form POST. The
 * reply's "result" field then picks between parsing its "data" member as TListData of dataClass
 * and wrapping "errorMsg" as a failure. An empty URL, an empty body or a thrown exception also
 * becomes a TListData with its result flag false, so callers check that flag rather than catching.
 * Each start of the loader forces a new request.
 */
package com.elnoren.mobile.note;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.elnoren.core.util.StringUtil;
import com.elnoren.email.R;
import com.gartetor.common.JsonParser;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.HttpUtils2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Raw AsyncTaskLoader, so loadInBackground hands back Object and T only types the return of
 * loadData.
 */
public class ListDataLoader<T> extends AsyncTaskLoader {
	private Context context;
	private String url;
	private List<NameValuePair> params;
	private boolean secure;
	private boolean keepAlive;
	private Class dataClass;

	@Override
	public Object loadInBackground() {
		return loadData();
	}

	/**
	 * Leaves keepAlive false. A bundle without "nameValuePairs" gives null params, which makes
	 * loadData use GET.
	 */
	public ListDataLoader(Context context, Bundle bundle, Class dataClass,
			boolean secure) {
		super(context);
		this.context = context;
		this.url = bundle.getString("url");
		this.params = (List<NameValuePair>) (bundle.getSerializable("nameValuePairs"));
		this.dataClass = dataClass;
		this.secure = secure;
	}

	public ListDataLoader(Context context, Bundle bundle, Class dataClass,
			boolean secure, boolean keepAlive) {
		super(context);
		this.context = context;
		this.url = bundle.getString("url");
		this.params = (List<NameValuePair>) (bundle.getSerializable("nameValuePairs"));
		this.dataClass = dataClass;
		this.secure = secure;
        this.keepAlive = keepAlive;
	}

	public TListData<T> loadData() {
		TListData<T> result = null;
		try {

			if (StringUtil.isEmpty(url)) {
				result = errorResult(context, null,
				    context.getString(R.string.exception_url_is_empty));
			} else {
				String json = null;
				if (params == null) {
					json = HttpUtils2.fetchGzipString(url, secure);
				} else {
                    json = HttpUtils2.postFormFull(url, params, secure, keepAlive);
				}
				if (StringUtil.isEmpty(json)) {
					result = errorResult(context, null,
					    context.getString(R.string.exception_data_is_empty));
				} else {
					JSONObject object = new JSONObject(json);
					// A missing "result" counts as 0, so a reply that has data but no result field
					// still yields a failure.
					int res = object.optInt("result", 0);
					if (res == 0) {
						String errorMsg = object.optString("errorMsg");
						result = errorResult(context, null, errorMsg);
					} else {
						// For dataClass Note this describes TListData<Note>, which lets the parser
						// build typed elements.
						ParameterizedType type = createParameterizedType(TListData.class,
						    dataClass);

						String dataJson = object.optString("data");
						result = (TListData<T>) JsonParser.getInstance().fromJson(dataJson, type);
						// If the parser returns null, this call throws and the catch below turns
						// it into a failure result.
						result.setResult(true);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = errorResult(context, e, null);
		}
		return result;
	}

	private TListData<T> errorResult(Context context, Exception e,
	    String errorMsg) {
		TListData<T> result = new TListData<T>();
		result.setResult(false);
		if (e != null) {
			String errorMsgTemp = CommonUtils2.getErrorMessage(context, e);
			result.setMsg(errorMsgTemp);
		} else {
			result.setMsg(errorMsg);
		}
		return result;
	}

	@Override
	protected void onStartLoading() {
		forceLoad();
	}

	static ParameterizedType createParameterizedType(
	    final Class<?> rawClass, final Type... parameterClasses) {
		return new ParameterizedTypeImpl4(parameterClasses, rawClass);
	}
}
