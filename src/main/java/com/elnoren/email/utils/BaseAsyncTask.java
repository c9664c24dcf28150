package com.elnoren.email.utils;

import android.os.AsyncTask;

/**
 * A task that works in the background and hands its result to onResult on the main thread.
 */
public abstract class BaseAsyncTask<T> extends AsyncTask<Void, Void, T> {

    @Override
    protected void onPostExecute(T result) {
        onResult(result);
    }

    public void onResult(T result) {
    }

    public void execute() {
        super.execute();
    }
}
