package com.gartetor.task;

import android.content.Context;

import com.gartetor.to.TMsg;

/**
 * Loads a TMsg of the item class from a URL (see ReplyTask).
 */
public class TaskRunner<P, T> extends ReplyTask<TMsg<T>> {

    /** Work to run off the main thread. */
    public interface Job {
        void run();
    }

    public TaskRunner(Context context, String url, Class itemClass, TaskCallback callback) {
        super(context, url, null, itemClass, callback, TMsg.class);
    }

    @Override
    TMsg<T> error(String message) {
        return msg(message);
    }
}
