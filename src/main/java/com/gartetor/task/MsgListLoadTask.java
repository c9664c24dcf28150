package com.gartetor.task;

import android.content.Context;

import com.gartetor.to.TMsgList;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * Posts parameters and reads a TMsgList of the item class (see ReplyTask).
 */
public class MsgListLoadTask<T> extends ReplyTask<TMsgList<T>> {

    /** A POST of the parameters. */
    public MsgListLoadTask(Context context, String url, List<? extends NameValuePair> params, Class itemClass, TaskCallback callback) {
        super(context, url, params, itemClass, callback, TMsgList.class);
    }

    @Override
    TMsgList<T> error(String message) {
        return msgList(message);
    }
}
