package com.gartetor.task;

/**
 * What a background task tells its caller, on the main thread: that it starts, its progress,
 * its result, or that it was cancelled.
 */
public interface TaskCallback {

    default void onPreExecute() {
    }

    default void onUpdateProgress(Object progress) {
    }

    default void onPostExecute(Object result) {
    }

    default void onCancelled() {
    }
}
