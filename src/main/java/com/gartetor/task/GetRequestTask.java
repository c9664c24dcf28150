package com.gartetor.task;

import android.content.Context;

import com.gartetor.to.TData;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * Loads a TData of the item class from a URL (see ReplyTask).
 */
public class GetRequestTask<T> extends ReplyTask<TData<T>> {

    public GetRequestTask(Context context, String url, Class itemClass, TaskCallback callback) {
        super(context, url, null, itemClass, callback, TData.class);
    }

    @Override
    TData<T> error(String message) {
        return data(message);
    }
}
