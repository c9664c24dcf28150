package com.gartetor.task;

import android.content.Context;

import com.gartetor.to.TMsg;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * Loads a TMsg of the item class from a URL (see ReplyTask).
 */
public class ObjectRequestTask<T> extends ReplyTask<TMsg<T>> {

    public ObjectRequestTask(Context context, String url, Class itemClass, TaskCallback callback) {
        super(context, url, null, itemClass, callback, TMsg.class);
    }

    @Override
    TMsg<T> error(String message) {
        return msg(message);
    }
}
