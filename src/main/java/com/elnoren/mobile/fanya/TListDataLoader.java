/*
 * Loads a TListData<T> on a background thread from the Bundle entries "url" and optional
 * "nameValuePairs", using a GET when no form fields are given and a POST otherwise. The response
 * is checked in order: empty body, FanyaApi.checkError, then its integer "result" field. Only
 * after those checks is its "data" member parsed into TListData of dataClass through a
 * ParameterizedTypeImpl. Each failure, including any thrown exception, returns an object with
 * result false and, except on the checkError path, a message.
 */
package com.elnoren.mobile.fanya;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.elnoren.core.util.StringUtil;
import com.elnoren.email.R;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.mobile.note.TListData;
import com.gartetor.common.JsonParser;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.HttpUtils2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class TListDataLoader<T> extends AsyncTaskLoader<TListData<T>> {
    private Context context;
    private String url;
    private List<NameValuePair> nameValuePairs;
    private Class dataClass;
    private boolean cacheEnabled;
    private boolean forceRefresh;
    private FanyaApi.OnResponseListener errorHandler;

    /**
     * This constructor takes forceRefresh but no error handler, so checkError is called with a
     * null errorHandler.
     */
    public TListDataLoader(Context context, Bundle args, Class dataClass, boolean cacheEnabled, boolean forceRefresh) {
        super(context);
        this.context = context;
        url = args.getString("url");
        nameValuePairs = (List<NameValuePair>) args.getSerializable("nameValuePairs");
        this.dataClass = dataClass;
        this.cacheEnabled = cacheEnabled;
        this.forceRefresh = forceRefresh;
    }

    /**
     * This constructor takes an error handler but leaves forceRefresh false.
     */
    public TListDataLoader(Context context, Bundle args, Class dataClass, boolean cacheEnabled, FanyaApi.OnResponseListener errorHandler) {
        super(context);
        this.context = context;
        url = args.getString("url");
        nameValuePairs = (List<NameValuePair>) args.getSerializable("nameValuePairs");
        this.dataClass = dataClass;
        this.cacheEnabled = cacheEnabled;
        this.errorHandler = errorHandler;
    }

    @Override
    public TListData<T> loadInBackground() {
        return loadData();
    }

    public TListData<T> loadData() {
        TListData<T> ret = new TListData<T>();

        try {
            // An empty URL sends no request and reports the localized exception_url_is_empty
            // message.
            if (StringUtil.isEmpty(url)) {
                String msg = context.getString(R.string.exception_url_is_empty);
                ret = buildErrorData(context, null, msg);

            } else {
                String json;
                if (nameValuePairs == null) {
                    json = HttpUtils2.fetchGzipString(url, cacheEnabled);
                } else {
                    json = HttpUtils2.postFormFull(url, nameValuePairs, cacheEnabled, forceRefresh);
                }

                // An empty body is reported with exception_data_is_empty before any JSON parsing
                // is attempted.
                if (StringUtil.isEmpty(json)) {
                    String msg = context.getString(R.string.exception_data_is_empty);
                    ret = buildErrorData(context, null, msg);

                } else {
                    JSONObject jobj = new JSONObject(json);
                    if (FanyaApi.checkError(jobj, context, true, errorHandler)) {
                        ret.setResult(false);
                    } else {
                        // A missing or zero "result" counts as failure. The server's "errorMsg"
                        // becomes the message, and optString yields an empty string when it is
                        // absent.
                        if (jobj.optInt("result", 0) == 0) {
                            ret = buildErrorData(context, null, jobj.optString("errorMsg"));
                        } else {
                            Type type = parameterizedType(TListData.class, dataClass);
                            // Only the "data" member is handed to the parser, unlike
                            // TDataListOldLoader, which parses the whole body.
                            ret = (TListData<T>) JsonParser.getInstance().fromJson(jobj.optString("data"), type);
                            ret.setResult(true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Network, JSON and parsing exceptions all end here and become a result-false object
            // whose message comes from CommonUtils2.getExceptionMessage.
            e.printStackTrace();
            ret = buildErrorData(context, e, null);
        }

        return ret;
    }

    private TListData<T> buildErrorData(Context context, Exception e, String msg) {
        TListData<T> ret = new TListData<T>();
        ret.setResult(false);
        if (e != null) {
            ret.setMsg(CommonUtils2.getExceptionMessage(context, e));
        } else {
            ret.setMsg(msg);
        }

        return ret;
    }

    @Override
    protected void onStartLoading() {
        // Every start forces a fresh background load instead of reusing a previously delivered
        // result.
        forceLoad();
    }

    static ParameterizedType parameterizedType(final Class raw, final Type... args) {
        return new ParameterizedTypeImpl(args, raw);
    }
}
