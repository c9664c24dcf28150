package com.gartetor.task;

import android.content.Context;

import com.gartetor.common.JsonParser;
import com.gartetor.core.R;
import com.gartetor.loader.DataParser;
import com.gartetor.to.TMsg;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

/**
 * A request for a TMsg of the item class, made to be extended: requestInBackground fetches and
 * parses the URL off the main thread, onRequestFinished gets the reply on it; the callback hears
 * that the task starts and its reply.
 */
public class TMsgRequestTask extends MyAsyncTask<Object, Object, Object> {

    protected final Context context;
    protected final String url;
    protected final Class itemClass;
    protected final TaskCallback callback;

    public TMsgRequestTask(Context context, String url, Class itemClass, TaskCallback callback) {
        this.context = context;
        this.url = url;
        this.itemClass = itemClass;
        this.callback = callback;
    }

    /** Runs the request for this task's URL. */
    public void execute() {
        executeOnExecutor(THREAD_POOL_EXECUTOR, (Object[]) new String[] {url});
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    protected Object doInBackground(Object[] urls) {
        return requestInBackground(url);
    }

    /** The reply of the first URL: result 0 with a message when it fails. */
    protected TMsg requestInBackground(String... urls) {
        String target = urls != null && urls.length > 0 ? urls[0] : url;
        TMsg reply = null;
        if (StringUtils3.isEmpty(target)) {
            return TMsg.generateErrorResult(context, null, context.getString(R.string.exception_url_is_empty));
        }
        try {
            String json = HttpUtils2.fetchGzipString(target, true);
            if (!StringUtils3.isEmpty(json)) {
                reply = JsonParser.getInstance().fromJson(json, DataParser.type(TMsg.class, itemClass));
            }
            if (reply == null) {
                reply = TMsg.generateErrorResult(context, null, context.getString(R.string.exception_data_get_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = TMsg.generateErrorResult(context, e, null);
        }
        return reply;
    }

    @Override
    protected void onPostExecute(Object reply) {
        onRequestFinished((TMsg) reply);
    }

    /** The reply, on the main thread; the callback hears of it. */
    protected void onRequestFinished(TMsg reply) {
        if (callback != null) {
            callback.onPostExecute(reply);
        }
    }
}
