package com.gartetor.loader;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * Loads the URL in its arguments on a thread of its own and hands the Result, with whether it
 * came, to the listener on that thread.
 */
public class DataLoadThread extends Thread {

    public interface OnCompleteListener {
        void onCompleteInBackground(Context context, boolean success, int id, Result result);
    }

    private final Context context;
    private final int id;
    private final Bundle args;
    private final MultipartEntity entity;
    private OnCompleteListener onCompleteListener;

    public DataLoadThread(Context context, int id, Bundle args) {
        this(context, id, args, null);
    }

    public DataLoadThread(Context context, int id, Bundle args, MultipartEntity entity) {
        this.context = context;
        this.id = id;
        this.args = args;
        this.entity = entity;
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    @Override
    public void run() {
        Result result = new LoaderHelper().load(context, args, entity);
        if (onCompleteListener != null) {
            onCompleteListener.onCompleteInBackground(context, result.getStatus() == 1, id, result);
        }
    }
}
