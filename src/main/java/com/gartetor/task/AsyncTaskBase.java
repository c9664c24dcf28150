package com.gartetor.task;

/**
 * A TaskCallback (under each of its names) to extend, overriding only the calls that the caller
 * needs.
 */
public class AsyncTaskBase implements AsyncTaskCallback, AsyncTaskListener {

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
