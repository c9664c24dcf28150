package com.gartetor.task;

import android.content.Context;

import com.gartetor.to.TData;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * Loads a TData of the item class from a URL (see ReplyTask).
 */
public class DataLoaderTask<T> extends ReplyTask<TData<T>> {

    public DataLoaderTask(Context context, String url, Class itemClass, TaskCallback callback) {
        super(context, url, null, itemClass, callback, TData.class);
    }

    /** A POST of the parameters. */
    public DataLoaderTask(Context context, String url, List<? extends NameValuePair> params, Class itemClass, TaskCallback callback) {
        super(context, url, params, itemClass, callback, TData.class);
    }

    @Override
    TData<T> error(String message) {
        return data(message);
    }
}
