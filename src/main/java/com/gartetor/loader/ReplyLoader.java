package com.gartetor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.gartetor.common.JsonParser;
import com.gartetor.core.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The typed loaders' common work: fetch the URL in the arguments and parse the whole reply
 * into the reply type (TData, TDataList, TMsg...) of the item class handed in. A failure gives
 * a reply of result 0 with its message.
 */
abstract class ReplyLoader<D> extends AsyncTaskLoader<D> {

    private final Bundle args;
    private final MultipartEntity entity;
    private final Type type;
    private final boolean saveCookies;
    private D data;

    ReplyLoader(Context context, Bundle args, MultipartEntity entity, Class replyClass, Class itemClass,
                boolean saveCookies) {
        super(context);
        this.args = args;
        this.entity = entity;
        this.type = DataParser.type(replyClass, itemClass);
        this.saveCookies = saveCookies;
    }

    /** A failed reply with this message. */
    abstract D error(String message);

    /** Keeps the reply text on the reply, where its type has room for it. */
    void keepJson(D reply, String json) {
    }

    @Override
    public D loadInBackground() {
        Context context = getContext();
        String url = LoaderHelper.url(args);
        if (StringUtils3.isEmpty(url)) {
            return error(context.getString(R.string.exception_url_is_empty));
        }
        try {
            List<NameValuePair> params = LoaderHelper.params(args);
            String json = LoaderHelper.fetch(url, params, entity, saveCookies);
            if (StringUtils3.isEmpty(json)) {
                return error(context.getString(R.string.exception_data_get_error));
            }
            D reply = JsonParser.getInstance().fromJson(json, type);
            if (reply == null) {
                return error(context.getString(R.string.exception_json_syntax));
            }
            keepJson(reply, json);
            return reply;
        } catch (Exception e) {
            e.printStackTrace();
            return error(CommonUtils2.getExceptionMessage(context, e));
        }
    }

    @Override
    public void deliverResult(D data) {
        this.data = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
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
