package com.gartetor.task;

import android.content.Context;

import com.gartetor.to.TMsg;

/**
 * Loads a TMsg of the item class from a URL (see ReplyTask) and hands it to onResult.
 */
public class LoadDataTask<T> extends ReplyTask<TMsg<T>> {

    public LoadDataTask(Context context, String url, Class itemClass, TaskCallback callback) {
        super(context, url, null, itemClass, callback, TMsg.class);
    }

    @Override
    TMsg<T> error(String message) {
        return msg(message);
    }

    @Override
    protected void onPostExecute(TMsg<T> reply) {
        onResult(reply);
    }

    /** The reply, on the main thread; the callback hears of it. */
    protected void onResult(TMsg reply) {
        if (callback != null) {
            callback.onPostExecute(reply);
        }
    }
}
