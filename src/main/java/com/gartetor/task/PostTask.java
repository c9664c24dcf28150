package com.gartetor.task;

import android.content.Context;

import com.gartetor.to.TData;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * Posts parameters and reads a TData of the item class (see ReplyTask).
 */
public class PostTask<T> extends ReplyTask<TData<T>> {

    /** A POST of the parameters. */
    public PostTask(Context context, String url, List<? extends NameValuePair> params, Class itemClass, TaskCallback callback) {
        super(context, url, params, itemClass, callback, TData.class);
    }

    @Override
    TData<T> error(String message) {
        return data(message);
    }
}
