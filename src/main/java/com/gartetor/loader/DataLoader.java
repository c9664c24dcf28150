package com.gartetor.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.os.Bundle;

/**
 * The framework-loader form of support.DataLoader: loads the Result of the URL in its
 * arguments off the main thread; the listener parses it in the background and hears of it
 * again on the main thread.
 */
public class DataLoader extends AsyncTaskLoader<Result> {

    public interface OnCompleteListener {
        /** In the background, right after the load. */
        default void onCompleteInBackground(int id, Result result) {
        }

        /** On the main thread, as the result is delivered. */
        default void onCompleted(Result result) {
        }
    }

    private final Bundle args;
    private OnCompleteListener onCompleteListener;
    private Result result;

    public DataLoader(Context context, Bundle args) {
        super(context);
        this.args = args;
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    @Override
    public Result loadInBackground() {
        Result result = new LoaderHelper().load(getContext(), args, null);
        if (onCompleteListener != null) {
            onCompleteListener.onCompleteInBackground(getId(), result);
        }
        return result;
    }

    @Override
    public void deliverResult(Result data) {
        result = data;
        if (isStarted()) {
            if (onCompleteListener != null) {
                onCompleteListener.onCompleted(data);
            }
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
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
        result = null;
    }
}
