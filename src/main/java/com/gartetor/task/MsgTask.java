package com.gartetor.task;

import android.content.Context;

import com.gartetor.to.TMsg;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * Posts parameters and reads a TMsg of the item class (see ReplyTask).
 */
public class MsgTask<T> extends ReplyTask<TMsg<T>> {

    /** A POST of the parameters. */
    public MsgTask(Context context, String url, List<? extends NameValuePair> params, Class itemClass, TaskCallback callback) {
        super(context, url, params, itemClass, callback, TMsg.class);
    }

    @Override
    TMsg<T> error(String message) {
        return msg(message);
    }
}
