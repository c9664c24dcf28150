package com.gartetor.task;

/**
 * A TaskCallback to extend, overriding only the calls that the caller needs.
 */
public class AsyncTaskBase implements TaskCallback {

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onUpdateProgress(Object progress) {
    }

    @Override
    public void onPostExecute(Object result) {
    }

    @Override
    public void onCancelled() {
    }
}
