/*
 * Loads a TDataListOld<T> on a background thread from a URL and optional form fields, read from
 * the Bundle keys "url" and "nameValuePairs". loadData fetches the response with a GET when no
 * fields are given and a POST otherwise, lets FanyaApi.checkError inspect it, then parses the
 * whole body into TDataListOld of dataClass through a ParameterizedTypeWrapper. Every failure path
 * returns an object with result false instead of throwing, so callers branch on the result flag.
 */
package com.elnoren.mobile.fanya;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.elnoren.core.util.StringUtil;
import com.elnoren.email.R;
import com.elnoren.fanya.common.api.FanyaApi;
import com.gartetor.common.JsonParser;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.HttpUtils2;
import com.gartetor.to.TDataListOld;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class TDataListOldLoader<T> extends AsyncTaskLoader<TDataListOld<T>> {
    private Context context;
    private String url;
    private List<NameValuePair> nameValuePairs;
    private Class dataClass;
    private boolean cacheEnabled;
    private boolean forceRefresh;
    private FanyaApi.OnResponseListener errorHandler;

    public TDataListOldLoader(Context context, Bundle args, Class dataClass, boolean cacheEnabled, boolean forceRefresh, FanyaApi.OnResponseListener errorHandler) {
        super(context);
        this.context = context;
        url = args.getString("url");
        nameValuePairs = (List<NameValuePair>) args.getSerializable("nameValuePairs");
        this.dataClass = dataClass;
        this.cacheEnabled = cacheEnabled;
        this.forceRefresh = forceRefresh;
        this.errorHandler = errorHandler;
    }

    /**
     * This constructor leaves forceRefresh at its default false, so the POST path never asks for a
     * forced refresh.
     */
    public TDataListOldLoader(Context context, Bundle args, Class dataClass, boolean cacheEnabled, FanyaApi.OnResponseListener errorHandler) {
        super(context);
        this.context = context;
        url = args.getString("url");
        nameValuePairs = (List<NameValuePair>) args.getSerializable("nameValuePairs");
        this.dataClass = dataClass;
        this.cacheEnabled = cacheEnabled;
        this.errorHandler = errorHandler;
    }

    @Override
    public TDataListOld<T> loadInBackground() {
        return loadData();
    }

    public TDataListOld<T> loadData() {
        TDataListOld<T> ret = new TDataListOld<T>();

        try {
            // An empty URL sends no request and reports the localized exception_url_is_empty
            // message.
            if (StringUtil.isEmpty(url)) {
                String msg = context.getString(R.string.exception_url_is_empty);
                ret = buildErrorData(context, null, msg);

            } else {
                String json;
                // Absent form fields select the GET fetch. Only the form POST also receives
                // forceRefresh.
                if (nameValuePairs == null) {
                    json = HttpUtils2.fetchGzipString(url, cacheEnabled);
                } else {
                    json = HttpUtils2.postFormFull(url, nameValuePairs, cacheEnabled, forceRefresh);
                }

                JSONObject jobj = new JSONObject(json);
                // When checkError returns true, the result is marked false and no message is set
                // here. checkError itself receives the errorHandler.
                if (FanyaApi.checkError(jobj, context, true, errorHandler)) {
                    ret.setResult(false);
                } else {
                    Type type = parameterizedType(TDataListOld.class, dataClass);
                    // The whole response body is parsed, not a nested field. The parsed object
                    // replaces ret, which is why the result flag is set only after parsing.
                    ret = (TDataListOld<T>) JsonParser.getInstance().fromJson(json, type);
                    ret.setResult(true);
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


    private TDataListOld<T> buildErrorData(Context context, Exception e, String msg) {
        TDataListOld<T> ret = new TDataListOld<T>();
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
        return new ParameterizedTypeWrapper(args, raw);
    }
}
