/*
 * Runs one fetch on a loader thread and caches the Result for redelivery. loadInBackground first
 * waits out any delay. It then either hands a fresh Result to the loading listener or fetches
 * through LoaderHelper, and it lets the complete listener work on the Result before returning it.
 * deliverResult caches each value and passes it on only while the loader is started.
 * onStartLoading reuses that cache unless the content changed, and onReset drops it.
 */
package com.gartetor.loader.support;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.gartetor.loader.LoaderHelper;
import com.gartetor.loader.Result;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;

import java.util.List;

/**
 * Loads a Result off the main thread: fetches the URL in its arguments ("apiUrl" or "url",
 * posting "parameters" or the multipart entity), or, with an OnLoadingListener, lets that do
 * the work. The OnCompleteListener then parses the result, still in the background, before it
 * is delivered.
 */
public class DataLoader extends AsyncTaskLoader<Result> {

    public interface OnCompleteListener {
        void onCompleteInBackground(int id, Result result);
    }

    public interface OnLoadingListener {
        void onLoadingInBackground(DataLoader loader, Result result);
    }

    private final Bundle args;
    private final MultipartEntity entity;
    private OnCompleteListener onCompleteListener;
    private OnLoadingListener onLoadingListener;
    /**
     * Milliseconds; zero or less means no wait.
     */
    private long delayTime;
    private Result result;

    public DataLoader(Context context, Bundle args) {
        this(context, args, null);
    }

    public DataLoader(Context context, Bundle args, MultipartEntity entity) {
        super(context);
        this.args = args;
        this.entity = entity;
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    public void setOnLoadingListener(OnLoadingListener onLoadingListener) {
        this.onLoadingListener = onLoadingListener;
    }

    /** Waits this long before loading. */
    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    @Override
    public Result loadInBackground() {
        if (delayTime > 0) {
            try {
                Thread.sleep(delayTime);
            } catch (InterruptedException e) {
                // An interrupt cuts the wait short; the flag is restored and the load still goes
                // on.
                Thread.currentThread().interrupt();
            }
        }
        Result result;
        // With a loading listener, args and entity are not used, and the listener must fill in the
        // empty Result itself.
        if (onLoadingListener != null) {
            result = new Result();
            onLoadingListener.onLoadingInBackground(this, result);
        } else {
            result = new LoaderHelper().load(getContext(), args, entity);
        }
        if (onCompleteListener != null) {
            // Called on the loader thread with this loader's id, so one listener can serve several
            // loaders.
            onCompleteListener.onCompleteInBackground(getId(), result);
        }
        return result;
    }

    @Override
    public void deliverResult(Result data) {
        result = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        // A cached result is redelivered at once; a null cache or a content change forces a new
        // fetch.
        if (result != null && !takeContentChanged()) {
            deliverResult(result);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        // Dropping the cache makes the next start fetch again.
        result = null;
    }
}
