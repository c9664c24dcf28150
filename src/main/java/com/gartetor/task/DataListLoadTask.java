package com.gartetor.task;

import android.content.Context;

import com.gartetor.to.TDataList;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * Loads a TDataList (one page of a list) of the item class from a URL (see ReplyTask).
 */
public class DataListLoadTask<T> extends ReplyTask<TDataList<T>> {

    public DataListLoadTask(Context context, String url, Class itemClass, TaskCallback callback) {
        super(context, url, null, itemClass, callback, TDataList.class);
    }

    /** A POST of the parameters. */
    public DataListLoadTask(Context context, String url, List<? extends NameValuePair> params, Class itemClass, TaskCallback callback) {
        super(context, url, params, itemClass, callback, TDataList.class);
    }

    @Override
    TDataList<T> error(String message) {
        return dataList(message);
    }
}
