/*
 * Loads one page of topics on a background thread through the support AsyncTaskLoader and keeps
 * the last result, so a restarted screen gets it again without a new request. loadInBackground
 * never returns null: error turns a missing url, an empty body, JSON that parses to null or any
 * exception into a page with result 0 and a message. deliverResult stores every result but passes
 * it on only while the loader is started. onStartLoading hands the kept page back unless the
 * content has changed, and onReset drops it.
 */
package com.elnoren.mobile.group;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.gartetor.common.JsonParser;
import com.gartetor.core.R;
import com.gartetor.loader.DataParser;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import java.lang.reflect.Type;

/**
 * Fetches the url in the arguments ("apiUrl" or "url") off the main thread and parses the reply
 * into a topic page (TTopicDataList) of the item class; a failure gives a reply of result 0 with
 * its message.
 */
public class TopicListLoader<T> extends AsyncTaskLoader<TTopicDataList<T>> {

    private final Bundle args;
    private final Type type;
    private final boolean saveCookies;
    private TTopicDataList<T> data;

    public TopicListLoader(Context context, Bundle args, Class itemClass, boolean saveCookies) {
        super(context);
        this.args = args;
        // Builds the full generic type, TTopicDataList of itemClass, once. Each parse then knows
        // the item class even though Java erases generic types at runtime.
        this.type = DataParser.type(TTopicDataList.class, itemClass);
        this.saveCookies = saveCookies;
    }

    @Override
    public TTopicDataList<T> loadInBackground() {
        Context context = getContext();
        // apiUrl wins over url; url is used only as the fallback when apiUrl is absent or null.
        String url = args == null ? null : args.getString("apiUrl", args.getString("url"));
        if (StringUtils3.isEmpty(url)) {
            return error(context.getString(R.string.exception_url_is_empty));
        }
        try {
            String json = HttpUtils2.fetchGzipString(url, saveCookies);
            if (StringUtils3.isEmpty(json)) {
                return error(context.getString(R.string.exception_data_get_error));
            }
            TTopicDataList<T> reply = JsonParser.getInstance().fromJson(json, type);
            return reply != null ? reply : error(context.getString(R.string.exception_json_syntax));
        } catch (Exception e) {
            e.printStackTrace();
            return error(CommonUtils2.getExceptionMessage(context, e));
        }
    }

    private TTopicDataList<T> error(String message) {
        TTopicDataList<T> reply = new TTopicDataList<T>();
        reply.setResult(0);
        reply.setErrorMsg(message);
        return reply;
    }

    @Override
    public void deliverResult(TTopicDataList<T> data) {
        this.data = data;
        // A result that arrives while the loader is stopped is still kept in data and is delivered
        // on the next start.
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        // Reuses the kept page unless onContentChanged was called. takeContentChanged also clears
        // that flag, so only one reload follows each change.
        if (data != null && !takeContentChanged()) {
            deliverResult(data);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        data = null;
    }
}
