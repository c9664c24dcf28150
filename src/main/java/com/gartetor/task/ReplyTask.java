package com.gartetor.task;

import android.content.Context;

import com.gartetor.common.JsonParser;
import com.gartetor.core.R;
import com.gartetor.loader.DataParser;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * The request tasks' common work: off the main thread, fetch the URL (a POST of the form
 * parameters when there are any) and parse the whole reply into the reply type (TData, TMsg,
 * TDataList, TMsgList) of the item class handed in; the callback hears, on the main thread,
 * that the task starts and its reply. A failure gives a reply of result 0 with its message.
 */
abstract class ReplyTask<D> extends MyAsyncTask<String, Object, D> {

    final Context context;
    final String url;
    final List<? extends NameValuePair> params;
    final Class itemClass;
    final Class replyClass;
    TaskCallback callback;

    ReplyTask(Context context, String url, List<? extends NameValuePair> params, Class itemClass,
              TaskCallback callback, Class replyClass) {
        this.context = context;
        this.url = url;
        this.params = params;
        this.itemClass = itemClass;
        this.callback = callback;
        this.replyClass = replyClass;
    }

    /** A failed reply with this message. */
    abstract D error(String message);

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    protected D doInBackground(String... ignored) {
        return request();
    }

    @SuppressWarnings("unchecked")
    D request() {
        if (StringUtils3.isEmpty(url)) {
            return error(context.getString(R.string.exception_url_is_empty));
        }
        try {
            String json = params != null
                    ? HttpUtils2.postFormFull(url, (List<NameValuePair>) params, true, true)
                    : HttpUtils2.fetchGzipString(url, true);
            if (StringUtils3.isEmpty(json)) {
                return error(context.getString(R.string.exception_data_get_error));
            }
            D reply = JsonParser.getInstance().fromJson(json, DataParser.type(replyClass, itemClass));
            return reply != null ? reply : error(context.getString(R.string.exception_json_syntax));
        } catch (Exception e) {
            e.printStackTrace();
            return error(CommonUtils2.getExceptionMessage(context, e));
        }
    }

    @Override
    protected void onPostExecute(D reply) {
        if (callback != null) {
            callback.onPostExecute(reply);
        }
    }

    @Override
    protected void onCancelled() {
        if (callback != null) {
            callback.onCancelled();
        }
    }

    static <T> com.gartetor.to.TData<T> data(String message) {
        com.gartetor.to.TData<T> reply = new com.gartetor.to.TData<T>();
        reply.setResult(0);
        reply.setErrorMsg(message);
        return reply;
    }

    static <T> com.gartetor.to.TMsg<T> msg(String message) {
        com.gartetor.to.TMsg<T> reply = new com.gartetor.to.TMsg<T>();
        reply.setResult(0);
        reply.setErrorMsg(message);
        return reply;
    }

    static <T> com.gartetor.to.TDataList<T> dataList(String message) {
        com.gartetor.to.TDataList<T> reply = new com.gartetor.to.TDataList<T>();
        reply.setResult(0);
        reply.setErrorMsg(message);
        return reply;
    }

    static <T> com.gartetor.to.TMsgList<T> msgList(String message) {
        com.gartetor.to.TMsgList<T> reply = new com.gartetor.to.TMsgList<T>();
        reply.setResult(0);
        reply.setErrorMsg(message);
        return reply;
    }
}
